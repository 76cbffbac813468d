/*
 * Serializable license held in OrderInfo.licenses, linking the Plan it grants to the Record of
 * where it is used; both start null.
 */
package com.bralarex.zhuoshixiong.bean

import java.io.Serializable

class License : Serializable {
    var license: String = ""
    var status: Int = 0
    var is_actived: Int = 0
    var active_time: String = ""
    var plan: Plan? = null
    var record: Record? = null
    override fun toString(): String {
        return "License(license='$license', status=$status, is_actived=$is_actived, active_time='$active_time', plan=$plan, record=$record)"
    }
}
