/*
 * Serializable order at the top of the tree: licenses holds License objects, each with a Plan and
 * a Record, all Serializable, so the order serializes as one nested structure.
 */
package com.bralarex.zhuoshixiong.bean

import java.io.Serializable
import java.util.ArrayList

class OrderInfo() : Serializable {
    var order_no: String = ""
    var pay_time: String = ""
    var pay_type: String = ""
    var product_name: String = ""
    var suit_name: String = ""
    var product_image: String = ""
    var product_caption: String = ""
    var quantity: Int = 0
    /**
     * Typed as String by inference from the empty default.
     */
    var price = ""
    var total = ""
    var from_appid: String = ""
    var scen_type = 0
    var licenses: ArrayList<License>? = null
    override fun toString(): String {
        return "OrderInfo(order_no='$order_no', pay_time='$pay_time', pay_type='$pay_type', product_name='$product_name', suit_name='$suit_name', product_image='$product_image', product_caption='$product_caption', quantity=$quantity, price='$price', total='$total', from_appid='$from_appid', scen_type=$scen_type, licenses=$licenses)"
    }
}
