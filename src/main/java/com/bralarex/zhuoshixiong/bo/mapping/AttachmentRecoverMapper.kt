package com.bralarex.zhuoshixiong.bo.mapping

import com.bralarex.zhuoshixiong.bo.ChatAttachment

abstract class AttachmentRecoverMapper: RecoverMapper<ChatAttachment>{

    /**
     * The returned factory builds a new, empty ChatAttachment on every call.
     */
    override fun initProcess(): ()-> ChatAttachment {
        return { ChatAttachment() }
    }
}
