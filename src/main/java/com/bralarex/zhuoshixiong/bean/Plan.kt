/*
 * Serializable plan attached to a License: counts for computers and devices, expiry and remaining
 * days, and its PlanFunction list.
 */
package com.bralarex.zhuoshixiong.bean

import java.io.Serializable
import java.util.ArrayList

class Plan : Serializable {
    var computer: Int? = 0
    var device: Int? = 0
    var expire_in: Int? = 0
    var remain_days: Int? = 0
    var function: ArrayList<PlanFunction>? = null
    override fun toString(): String {
        return "Plan(computer=$computer, device=$device, expire_in=$expire_in, remain_days=$remain_days, function=$function)"
    }
}
