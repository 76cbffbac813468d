package com.bralarex.zhuoshixiong.bo

/**
 * 订单列表属性
 */
class Orders : ResInnerAble() {
    var orders: ArrayList<Order> = ArrayList() //订单列表
    var count: Int = 0        //总记录数
    var limit: Int = 0    //每页记录数
    /**
     * These paging fields are stored as given. page_count is not worked out from count and limit.
     */
    var page: Int = 0    //当前页码	int(8)
    var page_count: Int = 0 //	named_id	否	总页数	int(8)
}
