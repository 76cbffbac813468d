package com.bralarex.zhuoshixiong.bo.mapping

import com.bralarex.zhuoshixiong.bo.ChatAttachment
import com.bralarex.zhuoshixiong.bo.ChatContact

class WXAttachmentRecoverMapper: AttachmentRecoverMapper() {

    val contactMapper by lazy { WXContactMapper() }
    val typeMapper by lazy { WXMsgTypeMapper() }

    override fun propMapper(t: ChatAttachment, cursorData: Any, position: Int) {
        when(position) {
            0 -> {
                // Null or a wrong type falls back to 0 for numbers and an empty string for text.
                t.id = cursorData as? Long?:0
            }
            1 -> {
                (cursorData as? Long)?.apply {
                    // Only a Long is mapped, so any other value leaves type unchanged.
                    t.type = typeMapper.mapping(toInt())
                }
            }
            2 -> {
                t.name = cursorData as? String?:""
            }
            3 -> {
                t.filePath = cursorData as? String?:""
            }
            4 -> {
                t.devPath = cursorData as? String?:""
            }
            6 -> {
                t.coverPath = cursorData as? String?:""
            }
            7 -> {
                (cursorData as? Long)?.apply {
                    // Stored seconds become milliseconds, for example 1500000000 becomes
                    // 1500000000000.
                    t.createTime.time = times(1000)
                }
            }
            8 -> {
                t.account = cursorData as? String?:""
            }
            9 -> {
                t.nickName = cursorData as? String?:""
            }
            10 -> {
                t.targetName = cursorData as? String?:""
            }
        }

        if(position == 15){ // 从15开始存取好友数据对象
            t.targetContact = ChatContact()
        }

        // Later columns are forwarded with the index shifted, so row column 16 becomes contact
        // position 1.
        t.targetContact?.let{
            contactMapper.propMapper(it, cursorData,(position - 15))
        }

    }
}
