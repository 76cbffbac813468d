/*
 * Single-method callback that takes a PayType; PayUIParams keeps one in delegte.
 */
package com.bralarex.zhuoshixiong.bo

interface PayDelegte {
    fun callPay(type: PayType)
}
