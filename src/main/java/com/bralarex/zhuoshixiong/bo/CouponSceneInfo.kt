/*
 * Coupon scene data with a scene code, end time and timeout, each starting at zero or empty.
 */
package com.bralarex.zhuoshixiong.bo

class CouponSceneInfo : ResInnerAble() {
    var end_time = 0L
    var time_out = 0L
    var scen_code = ""
}
