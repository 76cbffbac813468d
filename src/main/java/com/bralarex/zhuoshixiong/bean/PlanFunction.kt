/*
 * Serializable per-function entry of a Plan, keyed by code and name, with a fixid count, expiry,
 * remaining days and status.
 */
package com.bralarex.zhuoshixiong.bean

import java.io.Serializable

class PlanFunction : Serializable {
    var code: String = ""
    var name: String = ""
    var fixid_count: Int? = 0
    var expire_in: Int? = 0
    var remain_days: Int? = 0
    var status: Int? = 0
    override fun toString(): String {
        return "PlanFunction(code='$code', name='$name', fixid_count=$fixid_count, expire_in=$expire_in, remain_days=$remain_days, status=$status)"
    }
}
