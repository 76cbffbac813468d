/*
 * Holds an order number, and isEmpty stays true while orderno is blank.
 */
package com.bralarex.zhuoshixiong.bo

class CheckOrderResult : ResInnerAble() {
    var orderno: String = ""
    val isEmpty: Boolean
        get() {
            return orderno.isEmpty()
        }
}
