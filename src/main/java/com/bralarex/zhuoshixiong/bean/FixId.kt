/*
 * Serializable entry in RecordFunction.fixids, pairing a fixid with an examine time and a status.
 */
package com.bralarex.zhuoshixiong.bean

import java.io.Serializable

class FixId : Serializable {
    var fixid: String = ""
    var examine_time: Long = 0
    var status: Int = 0
    override fun toString(): String {
        return "FixId(fixid='$fixid', examine_time=$examine_time, status=$status)"
    }
}
