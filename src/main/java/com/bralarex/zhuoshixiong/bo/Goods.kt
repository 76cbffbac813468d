/*
 * Product payload made of one description and its groups, both non-null by default.
 */
package com.bralarex.zhuoshixiong.bo

class Goods : ResInnerAble() {
    var goods: GoodsDescript = GoodsDescript()
    var groups: ArrayList<GoodsGroup> = ArrayList()
}
