/*
 * Holds an authorization result whose integer status drives several derived checks. anthStatus
 * maps status to a FuncAuthStatus entry. The boolean properties split status 0 (SUCCESS) by
 * whether license is empty. The @JvmName functions expose the same checks under their own JVM
 * names, because each property getter already takes the JVM name isX and a plain fun isX() would
 * clash with it.
 */
package com.bralarex.zhuoshixiong.bo

import java.util.Date

class FuncAuth : ResInnerAble() {
    var status: Int = -3 //-3 未购买 -2未找到 -1未知异常 3购买的电脑达到上限 4授权码达到使用上限 5电脑被加入黑名单 6设备定制被禁用 7授权码不存在  8授权码被禁用 9授权码过期  10授权码id禁用 11授权码id授权使用达到上限

    val anthStatus: FuncAuthStatus
    get() {
        val ss = arrayOf(
            FuncAuthStatus.REGISTER_ORDER_ERROR,
            FuncAuthStatus.REGISTER_CODE_ERROR,
            FuncAuthStatus.UNKNOW_ERROR,
            FuncAuthStatus.SUCCESS,
            FuncAuthStatus.REGISTER_CODE_OLD,
            FuncAuthStatus.REGISTER_CODE_DISABLE,
            FuncAuthStatus.COMPUTER_NUMBER_LIMIT,
            FuncAuthStatus.DEVICE_NUMBER_LIMIT,
            FuncAuthStatus.COMPUTER_DISABLE,
            FuncAuthStatus.DEVICE_DIABLE,
            FuncAuthStatus.CODE_NOT_EXIST,
            FuncAuthStatus.CODE_DISABLE,
            FuncAuthStatus.CODE_OLD,
            FuncAuthStatus.CODE_ID_DISABLE,
            FuncAuthStatus.CODE_ID_LIMIT
        )
        // Linear search over all entries. serCode values are distinct, so the first match is the
        // only one; for example, status 4 returns DEVICE_NUMBER_LIMIT.
        for (_s in ss) {
            if (_s.serCode == status) {
                return _s
            }
        }
        // A status with no entry, such as 12, falls back to the same result as the default -3.
        return FuncAuthStatus.REGISTER_ORDER_ERROR
    }

    /**
     * Needs status 0 and an empty license. isNeedAuth needs status 0 and a non-empty license, so
     * the two are never true together, while isBuy is true in either case.
     */
    val isSuccess: Boolean
        get() = status == FuncAuthStatus.SUCCESS.serCode && license.length == 0

    val isUpLimit: Boolean
        get() = status == FuncAuthStatus.COMPUTER_NUMBER_LIMIT.serCode
                || status == FuncAuthStatus.DEVICE_NUMBER_LIMIT.serCode
                || status == FuncAuthStatus.CODE_ID_LIMIT.serCode

    val isNotBuy: Boolean
        get() = status == FuncAuthStatus.REGISTER_ORDER_ERROR.serCode
                || status == FuncAuthStatus.REGISTER_CODE_ERROR.serCode
                || status == FuncAuthStatus.CODE_NOT_EXIST.serCode

    val isNeedAuth: Boolean
        get() = status == FuncAuthStatus.SUCCESS.serCode && license.length > 0

    val isBuy: Boolean
        get() = status == FuncAuthStatus.SUCCESS.serCode

    // The checks are called as methods too.
    @JvmName("successCall")
    fun isSuccess() = isSuccess

    @JvmName("upLimitCall")
    fun isUpLimit() = isUpLimit

    @JvmName("needAuthCall")
    fun isNeedAuth() = isNeedAuth

    @JvmName("notBuyCall")
    fun isNotBuy() = isNotBuy

    var license: String = ""
    var createTime: Date = Date()
    var hasNotifyError = false
    var hasNotifyAuth = false
}
