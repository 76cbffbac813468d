/*
 * Serializable usage record of a License, holding the Computer, Device and RecordFunction lists;
 * each list is null until assigned.
 */
package com.bralarex.zhuoshixiong.bean

import java.io.Serializable
import java.util.ArrayList

class Record : Serializable {
    var computers: ArrayList<Computer>? = null
    var devices: ArrayList<Device>? = null
    var function: ArrayList<RecordFunction>? = null
    override fun toString(): String {
        return "Record(computers=$computers, devices=$devices, function=$function)"
    }
}
