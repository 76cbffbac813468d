/*
 * Outcome of a payment; by default SUCCESS with an empty message.
 */
package com.bralarex.zhuoshixiong.bo

class PayResult(val payType: PayType, val result: PayResultType = PayResultType.SUCCESS,
                     val message: String = "") {
    val params: HashMap<String, Any?> = HashMap()

}
