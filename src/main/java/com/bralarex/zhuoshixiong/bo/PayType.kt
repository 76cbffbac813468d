/*
 * Identifies each payment channel by a display title, a numeric code and a string name. QRCODE and
 * PAYPAL have empty names, and PAYPAL's title is a fixed literal.
 */
package com.bralarex.zhuoshixiong.bo

import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.MyApplication

enum class PayType(val title: String, val serCode: Int, val serDescript: String) {
    ALIPAY(
        MyApplication.getString(R.string.alipay),
        3,
        "alipay"
    ),
    WEICHAT(
        MyApplication.getString(R.string.wechat),
        1,
        "wechat"
    ),
    QRCODE(
        MyApplication.getString(R.string.Scan_code_payment),
        5,
        ""
    ),
    PAYPAL("paypal", 7, "")
}
