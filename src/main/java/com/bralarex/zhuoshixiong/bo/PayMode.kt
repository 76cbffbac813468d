/*
 * Describes each payment option by an icon resource, a localized name and description, whether it
 * starts selected, and the PayType it maps to. Only WEICHAT starts selected and has a description.
 * Labels are read once, when the enum initializes.
 */
package com.bralarex.zhuoshixiong.bo

import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.MyApplication

enum class PayMode(
    val resId: Int, val modeName: String, val desc: String,
    val isSelected: Boolean, val payType: PayType
) {
    WEICHAT(
        R.mipmap.pay_icon_wechat,
        MyApplication.getString(R.string.WeChat_payment),
        MyApplication.getString(R.string.wechat_claim),
        true,
        PayType.WEICHAT
    ),
    ALIPAY(
        R.mipmap.pay_icon_alipay,
        MyApplication.getString(R.string.Ali_payment),
        "",
        false,
        PayType.ALIPAY
    ),
    QRCODE(
        R.drawable.ic_pay_icon_ewm,
        MyApplication.getString(R.string.scan_code_payment),
        "",
        false,
        PayType.QRCODE
    ) //扫描支付
}
