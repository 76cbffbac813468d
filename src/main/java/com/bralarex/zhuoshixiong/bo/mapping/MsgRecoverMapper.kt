package com.bralarex.zhuoshixiong.bo.mapping

import com.bralarex.zhuoshixiong.bo.ChatMsg

abstract class MsgRecoverMapper: RecoverMapper<ChatMsg>{

    /**
     * The returned factory builds a new, empty ChatMsg on every call.
     */
    override fun initProcess(): ()-> ChatMsg {
        return { ChatMsg() }
    }
}
