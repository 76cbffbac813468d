/*
 * Serializable per-function entry in a Record, keyed by code and name, listing its FixId entries;
 * fixids may be null.
 */
package com.bralarex.zhuoshixiong.bean

import java.io.Serializable
import java.util.ArrayList

class RecordFunction : Serializable {
    var code: String = ""
    var name: String = ""
    var fixids: ArrayList<FixId>? = null
    override fun toString(): String {
        return "RecordFunction(code='$code', name='$name', fixids=$fixids)"
    }
}
