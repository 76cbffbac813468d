/*
 * Remaining-time data for a coupon, where both times start at -1 until they are filled in.
 */
package com.bralarex.zhuoshixiong.bo

/**
 * 优惠券剩余时间信息
 */
class CouponTimeOutInfo : ResInnerAble() {
    var now_time = -1L
    var time_out = -1L
}
