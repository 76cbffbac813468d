/*
 * Immutable Serializable record of an account's name, ID, photo and alias name strings.
 */
package com.bralarex.zhuoshixiong.Data

import java.io.Serializable

data class AccountInfo(
    val name : String,
    val wechatID : String,
    val photo : String,
    val aliasname : String
) : Serializable
