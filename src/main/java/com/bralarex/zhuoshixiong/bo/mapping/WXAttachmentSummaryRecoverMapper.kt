package com.bralarex.zhuoshixiong.bo.mapping

import com.bralarex.zhuoshixiong.bo.AttachmentSummary

class WXAttachmentSummaryRecoverMapper: AttachmentSummaryRecoverMapper(){

    val typeMapper by lazy { WXMsgTypeMapper() }

    override fun propMapper(t: AttachmentSummary, cursorData: Any, position: Int) {

        when(position){
            0 -> {
                (cursorData as? Long)?.apply {
                    t.type = typeMapper.mapping(toInt())
                }
            }

            1 -> {
                // Null or non-Long counts become 0, and the Long is narrowed to Int.
                t.count = (cursorData as? Long?:0).toInt()
            }
        }
    }
}
