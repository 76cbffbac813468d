/*
 * Lists authorization capabilities, each with a hex-style code string, a Chinese description and
 * an isNeedWxAccount flag that defaults to true. Only the three WX_ entries keep that default.
 */
package com.bralarex.zhuoshixiong.bo

enum class AuthCode constructor(
    serCode: String,
    descript: String,
    isNeedWxAccount: Boolean = true
) {

    WX_CONTACT("0x00001000", "微信联系人"),
    WX_MESSAGE("0x00002000", "微信消息"),
    WX_ANNEX("0x00004000", "微信附件"),

    /**
     * Every entry from here on passes false explicitly.
     */
    PICTURE("0x10000000", "图片", false),
    VIDEO("0x20000000", "视频", false),
    ATTMENT("0x40000000", "附件", false),

    PICTURE_COMMON("0x01000000", "图片恢复管家一般恢复能力", false),
    PICTURE_DEL("0x02000000", "图片恢复管家深度恢复能力", false),
    PICTURE_CAMERA("0x04000000", "图片恢复管家高清图片恢复能力", false),

    AUDIO("0x80000000", "语音", false);


    val serCode: String
    val descript: String
    val isNeedWxAccount: Boolean


    init {
        this.serCode = serCode
        this.descript = descript
        this.isNeedWxAccount = isNeedWxAccount
    }

}
