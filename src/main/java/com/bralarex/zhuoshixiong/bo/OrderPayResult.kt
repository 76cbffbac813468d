/*
 * Response body that reports an order's payment state as a numeric code.
 */
package com.bralarex.zhuoshixiong.bo

class OrderPayResult : ResInnerAble(){
    var pay_status = 0//1、已付款 2、未付款
}
