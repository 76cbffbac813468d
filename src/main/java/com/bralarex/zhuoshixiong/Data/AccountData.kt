/*
 * Pairs an account with a database path string, and is Serializable.
 */
package com.bralarex.zhuoshixiong.Data

import java.io.Serializable

data class AccountData(
    val accountInfo:AccountInfo,
    val dbPath : String
) : Serializable
