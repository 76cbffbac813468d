package com.bralarex.zhuoshixiong.bo

class OrderServerInfo : ResInnerAble() {
    var ctime:Long = 0L
    /**
     * Status 11, awaiting payment, sits apart from the -1 to 4 run.
     */
    var status:Int = 0 //服务单状态 -1、用户不满意重新添加 0、待用户接单 1、等待维修 2、等待评价 3、维修中 4、关闭 11、待支付
    var title:String = "" //维修单标题
    var creason:String = ""//维修原因

    var total:String = "" //交易总价
    var guid:String = "" //订单ID
    var sorder_no:String = "" //维修单号
}
