/*
 * Named group of product modules; modules starts as an empty, mutable list.
 */
package com.bralarex.zhuoshixiong.bo

class GoodsGroup : ResInnerAble() {
    var group_id: String = ""
    var cname: String = ""
    var title: String = ""
    var modules: ArrayList<GoodsGroupModule> = ArrayList()
}
