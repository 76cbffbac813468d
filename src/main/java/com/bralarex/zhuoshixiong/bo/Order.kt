/*
 * Order record with status, number, time and total, plus module, detail lines and service.
 */
package com.bralarex.zhuoshixiong.bo

import java.util.ArrayList

class Order: ResInnerAble() {
    var status = 0
    var id = ""
    var orderno = ""
    var ctime = ""
    var total = ""
    //模块
    var goods_module = Engineer()
    var detail = ArrayList<OrderDetail>()
    var service = OrderServer()
}
