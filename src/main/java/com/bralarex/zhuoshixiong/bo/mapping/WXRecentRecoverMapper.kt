/*
 * Fills a ChatMsg one cursor column at a time, picking the field by column position and leaving
 * any unmatched or mistyped value at its default. Columns 0–8 and 26–27 set message fields, and
 * column 9 starts a fresh ChatContact. From then on every column, 26 and 27 included, is also
 * passed to WXContactMapper with its position shifted down by 9.
 */
package com.bralarex.zhuoshixiong.bo.mapping

import com.bralarex.zhuoshixiong.bo.ChatContact
import com.bralarex.zhuoshixiong.bo.ChatMsg

class WXRecentRecoverMapper : MsgRecoverMapper() {

    val contactMapper by lazy { WXContactMapper() }

    val typeMapper by lazy { WXMsgTypeMapper() }

    override fun propMapper(t: ChatMsg, cursorData: Any, position: Int) {
        when (position) {
            0 -> {
                // message_id
                t.id = cursorData as? Long ?: 0
            }
            1 -> {
                // del
                // Only exactly 1 counts as deleted; 0, other values or a non-Long give false.
                t.isDel = (cursorData as? Long ?: 0L) == 1L
            }
            3 -> {
                // user_id
                t.targetContactId = cursorData as? Long ?: 0
            }
            4 -> {
                // msgTime
                (cursorData as? Long)?.apply { t.createTime.time = this * 1000L }
            }
            5 -> {
                // msgType
                (cursorData as? Long)?.apply { t.type = typeMapper.mapping(this.toInt()) }
            }
            6 -> {
                // msg
                t.message = (cursorData as? String ?: "").trim()
            }
            7 -> {
                // msgCount
                t.msgCount = cursorData as? Long ?: 0
            }
            8 -> {
                // delMsgCount
                t.delMsgCount = cursorData as? Long ?: 0
            }
            26 -> {
                // matchLastMessage
                t.matchLastMessage = (cursorData as? String ?: "").trim()
            }
            27 -> {
                // matchCount
                t.matchCount = cursorData as? Long ?: 0
            }
        }
        // columns from 9 on belong to the target contact
        if (position == 9) {
            // 初始化
            t.targetContact = ChatContact()
        }
        t.targetContact?.apply {
            // Runs for every position once targetContact is non-null, so 9 becomes contact column
            // 0 and 26 becomes 17.
            contactMapper.propMapper(this, cursorData, position - 9)
        }
    }
}
