/*
 * Message direction codes: sent is 1, received 0, system -1.
 */
package com.bralarex.zhuoshixiong.bo

/**
 *  消息的方向 右:自己发送的.接受的
 */
enum class MsgSource(var code: Long) {
    SEND(1),
    RECIVE(0),
    SYSTEM(-1)
}
