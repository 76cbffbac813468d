/*
 * Maps server order status codes to display text: each status holds an array of codes and a string
 * looked up by resource id when the enum first initializes.
 */
package com.bralarex.zhuoshixiong.bo

import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.MyApplication

/**
 * @description：订单状态码与描述
 */

enum class EndOrderStatusVo(val serveCode: Array<Int>, val descript: String) {
    NEED_PAY((arrayOf(2)), MyApplication.getStr(R.string.To_be_paid)),//待付款
    FINISH(arrayOf(3), MyApplication.getStr(R.string.Payment_completed)),//已完成
    CANCEL(arrayOf(1), MyApplication.getStr(R.string.cancelled)),//已取消
    GIVEUP(arrayOf(0), MyApplication.getStr(R.string.out_of_data));//已失效
}
