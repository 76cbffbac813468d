/*
 * Serializable entry listed under Record.computers, holding an id, an examine time and a status.
 */
package com.bralarex.zhuoshixiong.bean

import java.io.Serializable

class Computer : Serializable {
    var mid: String = ""
    var examine_time: Long = 0
    var status: Int = 0
    override fun toString(): String {
        return "Computer(mid='$mid', examine_time=$examine_time, status=$status)"
    }
}
