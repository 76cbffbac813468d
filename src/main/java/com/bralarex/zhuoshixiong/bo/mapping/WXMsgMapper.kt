package com.bralarex.zhuoshixiong.bo.mapping

import com.bralarex.zhuoshixiong.bo.ChatContact
import com.bralarex.zhuoshixiong.bo.ChatMsg
import com.bralarex.zhuoshixiong.bo.MsgSource

class WXMsgMapper : MsgRecoverMapper() {
    val contactMapper: WXContactMapper by lazy{ WXContactMapper() }
    val typeMapper: WXMsgTypeMapper by lazy {WXMsgTypeMapper()}

    /**
     * Position 8 and unlisted positions below 11 set no message field.
     */
    override fun propMapper(t: ChatMsg, cursorData: Any, position: Int) {
        when(position){
            //_id
            0 -> t.id = cursorData as? Long ?: 0L
            1 -> t.isDel = (cursorData as? Long?:0L) == 1L
            //createTime
            2 -> (cursorData as? Long?)?.let{
                // The column holds seconds, and Date wants milliseconds, so 1 becomes 1000.
                t.createTime.time = it*1000L
            }
            3 -> {
                t.summary = (cursorData as? String?:"").trim()
            }
            4 -> {
                t.message = (cursorData as? String?:"").trim()
            }
            //type
            5 -> {
                (cursorData as? Long?)?.let {
                    t.type = typeMapper.mapping(it.toInt())
                }
            }
            //status
            6 -> {
                (cursorData as? Long?)?.let {
                    // If no code matches, msgSource keeps its previous value.
                    arrayOf(MsgSource.RECIVE,
                            MsgSource.SEND,
                            MsgSource.SYSTEM)
                            .forEach { type ->
                                if(type.code == it)
                                    t.msgSource = type
                            }
                }
            }
            //reserved2
            7 -> {
                // Complete only when reserved2 is exactly 1.
                t.isComplete = (cursorData as? Long?:0L) == 1L
            }
            //misc
            9 -> {
                t.targetContactId = cursorData as? Long ?: 0L
            }
            10 -> {
                t.attachmentId = cursorData as? Long ?: 0L
            }
        }
        // columns from 11 on belong to the target contact
        if (position == 11){
            // Column 11 must come before later columns. Each call creates a new contact, and
            // column 11+n fills contact column n. On an already set contact, lower positions
            // arrive negative and are ignored.
            t.targetContact = ChatContact()
        }
        t.targetContact?.let {
            contactMapper.propMapper(it,cursorData,(position- 11))
        }
    }
}
