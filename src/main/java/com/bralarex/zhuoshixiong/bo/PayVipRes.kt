package com.bralarex.zhuoshixiong.bo

class PayVipRes : ResInnerAble() {
    var order_no:String = ""//	named_id	否	订单号	str(32)
    var title:String = ""//	named_id	否	订单标题	str(32)
    /**
     * The documented type is float, yet the total stays text, so parse it before any arithmetic.
     */
    var total:String = ""//	否	交易总价	float

    //二维码支付
    var qrcdoe_url:String = ""//	named_id	否	支付二维码地址	str(32)

    //支付宝支付
    var alipay_url:String = ""//	named_id	否	支付宝支付链接	str(1024)

    //京东支付
    var jdpay_url:String = ""//	named_id	否	京东支付链接	str(1024)

    var paypal_url:String = ""//	PayPal支付链接

}
