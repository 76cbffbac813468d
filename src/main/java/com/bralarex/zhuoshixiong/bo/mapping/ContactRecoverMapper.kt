package com.bralarex.zhuoshixiong.bo.mapping

import com.bralarex.zhuoshixiong.bo.ChatContact

abstract class ContactRecoverMapper: RecoverMapper<ChatContact> {

    /**
     * The returned factory builds a new, empty ChatContact on every call.
     */
    override fun initProcess(): ()-> ChatContact {
        return { ChatContact() }
    }
}
