/*
 * Holds the integer status of a service order payment.
 */
package com.bralarex.zhuoshixiong.bo

class ServiceOrderPayResult : ResInnerAble(){

    var status = 0
}
