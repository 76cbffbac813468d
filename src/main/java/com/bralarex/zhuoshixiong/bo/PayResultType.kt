/*
 * Classifies how a payment ended. Each constant has a localized description that is read once,
 * when the enum initializes, so later locale changes do not reach it.
 */
package com.bralarex.zhuoshixiong.bo

import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.MyApplication

enum class PayResultType(val descript: String) {
    SUCCESS(MyApplication.getString(R.string.payment_successful)),//成功
    USER_CANCEL(MyApplication.getString(R.string.Payment_cancellation)),//用户取消
    REFUSE(MyApplication.getString(R.string.Payment_refused)),//支付被拒绝
    ERROR(MyApplication.getString(R.string.Payment_failed)),//失败
    OTHER(MyApplication.getString(R.string.other_problems)),//其他
}
