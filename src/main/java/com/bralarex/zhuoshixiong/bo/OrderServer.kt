/*
 * Groups an order's service records with its engineer; both status fields default to the UNTAKING
 * code of ConfirmStatus.
 */
package com.bralarex.zhuoshixiong.bo

class OrderServer : ResInnerAble() {
    var status: Int = ConfirmStatus.UNTAKING.serveCode
    var service_no: String = "" //维修单号
    var eng_no: String = ""//客服工号

    var engineer: OrderEngineerInfo = OrderEngineerInfo()
    var confirm_status: Int = ConfirmStatus.UNTAKING.serveCode
    var service_orders: ArrayList<OrderServerInfo> = ArrayList()
}
