/*
 * Serializable entry listed under Record.devices; it has the same shape as Computer but is keyed
 * by device_id instead of mid.
 */
package com.bralarex.zhuoshixiong.bean

import java.io.Serializable

class Device : Serializable {
    var device_id: String = ""
    var examine_time: Long = 0
    var status: Int = 0
    override fun toString(): String {
        return "Device(device_id='$device_id', examine_time=$examine_time, status=$status)"
    }
}
