/*
 * Pairs an account with contact, file and message counts, each starting at zero.
 */
package com.bralarex.zhuoshixiong.Data

import java.io.Serializable

data class AccountCount(
    val accountInfo : AccountInfo,
    var contactCount: Int = 0,
    var fileCount : Int =0,
    var messageCount: Int = 0
) : Serializable
