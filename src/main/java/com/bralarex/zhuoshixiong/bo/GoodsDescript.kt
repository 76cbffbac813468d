/*
 * Text fields that describe a product. Prices are kept as strings, and every field starts empty.
 */
package com.bralarex.zhuoshixiong.bo

class GoodsDescript : ResInnerAble() {
    var title: String = ""
    var description: String = ""
    var thumb: String = ""
    var old_price: String = ""
    var price: String = ""
    var e9: String = ""
}
