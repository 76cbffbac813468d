/*
 * Lists the kinds of chat contact, each carrying a Chinese display label. ALL, LABEL, QQ and
 * MESSSENDER have an empty descript, so showing the label for them gives blank text.
 */
package com.bralarex.zhuoshixiong.bo

import java.io.Serializable

enum class ContactType(val descript: String) : Serializable {

    /**
     * 所有
     */
    ALL(""),

    /**
     * 好友
     */
    FRIEND("好友"),

    /**
     * 标签
     */
    LABEL(""),

    /**
     * 群组
     */
    GROUP("群组"),

    /**
     * 漂流瓶
     */
    BOTTLE("漂流瓶"),

    /**
     * 公众号
     */
    PUBLIC("公众号"),

    /**
     * 陌生人
     */
    STRANCGER("陌生人"),

    /**
     * QQ
     */
    QQ(""),

    /**
     * 消息发件人
     */
    MESSSENDER(""),

    /**
     * 未知好友
     */
    UNKNOWN("未知好友");
}
