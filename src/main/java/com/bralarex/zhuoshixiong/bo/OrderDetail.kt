package com.bralarex.zhuoshixiong.bo

/**
 * gtype codes 1 to 3 match OrderType serveCode values, while 0 has no OrderType entry.
 */
class OrderDetail : ResInnerAble() {
    var ctime = 0L
    var gm_name:String = ""//关联设备
    var gm_thumb:String = ""//设备缩略图
    var g_title:String = ""//联系软件
    var g_thumb:String = ""//软件缩略图
    var price:String = ""//软件价格
    var gtype:Int = 0// 0、服务和软件 1、服务 2、软件 3、顾问
}
