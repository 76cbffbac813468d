/*
 * Holds auth tokens with their time fields. tokenDescript builds a "Bearer " header value, and an
 * empty access_token alone makes isEmpty true.
 */
package com.bralarex.zhuoshixiong.bo

class Token {
    var access_token: String = ""
    var refresh_token: String = ""
    var expire_time: Long = 0
    var create_time: Long = 0
    var refresh_expire_time: Long = 0

    val tokenDescript: String
        get() = "Bearer $access_token"

    fun isEmpty(): Boolean {
        return access_token.isEmpty()
    }
}
