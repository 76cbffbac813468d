/*
 * One purchasable option. It holds its price twice: as the number display_price and as the string
 * price.
 */
package com.bralarex.zhuoshixiong.bo

class GoodsGroupModule : ResInnerAble() {
    var display_price: Double = 0.0 // 价格
    var id: String = ""
    var name: String = ""
    var thumb: String = ""
    var description: String = ""
    var tips: String = ""
    var price: String = ""
}
