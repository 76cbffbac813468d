/*
 * Pairs a goods id with its Goods payload, both starting with empty defaults.
 */
package com.bralarex.zhuoshixiong.bo

class GoodsDetail : ResInnerAble() {
    var gid: String = ""
    var data: Goods = Goods()
}
