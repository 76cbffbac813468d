/*
 * Message kinds, each with a Chinese display description; OTHER carries an empty description.
 */
package com.bralarex.zhuoshixiong.bo

/**
 * 消息类型
 */
enum class MsgType(val descript: String) {
    UNKNOWN("未知消息"),
    TEXT("文本"),
    AUDIO("音频"),
    VIDEO("视频"),
    PHOTO("图片"),
    VCARD("VCF"),
    HONGBAO("红包"),
    VOICE("语音"),
    EXLINK("链接信息"),
    FILE("附件"),
    EMOTION("表情"),
    XMLBUF("XML内存流"),
    SNAP("陌陌"),
    OTHER("")
}
