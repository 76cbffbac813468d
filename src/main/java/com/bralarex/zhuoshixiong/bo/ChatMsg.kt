/*
 * Carries one chat message as a mutable serializable record, with its target contact given by id
 * and optionally as an object. It also holds full-text match data and counts, from which two
 * helpers derive display text and a total.
 */
package com.bralarex.zhuoshixiong.bo

import java.io.Serializable
import java.util.Date

class ChatMsg : Serializable {
    var id: Long = 0
    var createTime : Date = Date()
    var summary : String = ""
    var message : String = ""
    var type : MsgType = MsgType.UNKNOWN
    var attachment: ChatAttachment? = null
    var attachmentId : Long = 0
    var msgSource : MsgSource = MsgSource.SEND
    var targetContactId : Long = 0
    var targetContact : ChatContact? = null

    //全文检索匹配项
    var messageMatchIndexs : List<RecMatchBo> = ArrayList()

    //最新消息中全文检索命中项
    var matchLastMessage : String = ""

    //匹配消息数
    var matchCount : Long = 0

    var delMsgCount: Long = 0

    var msgCount: Long = 0

    var lastMsgTime: Date = Date()

    var isDel = false

    var isComplete: Boolean = false

    var groupType: ContactType? = null

    /**
     * An XMLBUF message shows its summary when it has one. Any other type, or an XMLBUF with an
     * empty summary, falls back to message.
     */
    fun getContentTxt(): String {
        if (type == MsgType.XMLBUF && summary.isNotEmpty()) {
            return summary
        }
        return message
    }

    /**
     * The total includes deleted messages, so msgCount 5 and delMsgCount 2 give 7.
     */
    fun getTotalMsg(): Long {
        return msgCount + delMsgCount
    }
}
