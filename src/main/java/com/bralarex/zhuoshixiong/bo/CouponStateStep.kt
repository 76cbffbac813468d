package com.bralarex.zhuoshixiong.bo

/**
 * @property INITIAL 初始化
 * @property RECOVER_FINISHED 恢复完成
 * @property COUPON_GET 优惠券已经领取
 * @property COUPON_TIMEOUT 优惠券已超时
 * @property COUPON_USED 券已经使用
 */
enum class CouponStateStep {
    /**
     * Declaration order sets ordinals, so reordering changes ordinal values and comparisons.
     */
    INITIAL,
    RECOVER_FINISHED,
    COUPON_GET,
    COUPON_TIMEOUT,
    COUPON_USED,
    INVALID
}
