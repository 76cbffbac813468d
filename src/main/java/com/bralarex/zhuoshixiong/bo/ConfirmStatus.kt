/*
 * Lists order confirmation states, each with a numeric server code and a localized label. The
 * labels are fetched once, when the enum class initializes.
 */
package com.bralarex.zhuoshixiong.bo

import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.MyApplication

enum class ConfirmStatus(val serveCode: Int, val descript: String) {
    TAKING(0, MyApplication.getStr(R.string.Order_received)),
    UNTAKING(1, MyApplication.getStr(R.string.Missed_order)),
    CANCEL(2, MyApplication.getStr(R.string.cancel))
}
