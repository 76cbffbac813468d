/*
 * Goods record with prices kept as strings, scene labels and grouped services; open for
 * subclassing.
 */
package com.bralarex.zhuoshixiong.bo

import java.util.ArrayList

/**
 * 恢复的商品
 */
open class GoodsVo : ZsxVo() {
    var id  = 0
    var name  = ""
    var icon  = ""
    var orginPrice  = ""
    var truePrice  = ""
    var scenes = ArrayList<String>()
    var services = ArrayList<GoodsServerVo>()
    var promise = ""
}
