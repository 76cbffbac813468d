/*
 * Pairs an authorized function name with the identifiers of the authorized accounts.
 */
package com.bralarex.zhuoshixiong.bo

data class AuthorizeFunction(
    val name: String,// 此处需要填入授权功能名称
    val fixid: Array<String>// 此处需要填入被授权账号的唯一标识符
)
