/*
 * Lists authorization outcomes and pairs each server code, from -3 to 11, with a description read
 * from string resources. The descriptions are resolved once, when the enum class first
 * initializes, and are not read again later. FuncAuth compares its status against serCode to pick
 * an entry, so each code must stay unique.
 */
package com.bralarex.zhuoshixiong.bo

import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.MyApplication

enum class FuncAuthStatus(val serCode: Int, val descript: String) {
    // -3 未购买 -2未找到 -1未知异常 3购买的电脑达到上限 4授权码达到使用上限 5电脑被加入黑名单
    // 6设备定制被禁用 7授权码不存在  8授权码被禁用 9授权码过期  10授权码id禁用 11授权码id授权使用达到上限
    REGISTER_ORDER_ERROR(
        -3,
        MyApplication.getResString(R.string.REGISTER_ORDER_ERROR_DESC)
    ),
    REGISTER_CODE_ERROR(-2, MyApplication.getResString(R.string.REGISTER_CODE_ERROR_DESC)),
    UNKNOW_ERROR(-1, MyApplication.getResString(R.string.UNKNOW_ERROR_DESC)),
    /**
     * Code 0 is the only value that FuncAuth's isSuccess, isNeedAuth and isBuy accept.
     */
    SUCCESS(0, MyApplication.getResString(R.string.SUCCESS_DESC)),
    REGISTER_CODE_OLD(1, MyApplication.getResString(R.string.REGISTER_CODE_OLD_DESC)),
    REGISTER_CODE_DISABLE(2, MyApplication.getResString(R.string.REGISTER_CODE_DISABLE_DESC)),
    COMPUTER_NUMBER_LIMIT(3, MyApplication.getResString(R.string.COMPUTER_NUMBER_LIMIT_DESC)),
    DEVICE_NUMBER_LIMIT(4, MyApplication.getResString(R.string.DEVICE_NUMBER_LIMIT_DESC)),
    COMPUTER_DISABLE(5, MyApplication.getResString(R.string.COMPUTER_DISABLE_DESC)),
    DEVICE_DIABLE(6, MyApplication.getResString(R.string.DEVICE_DIABLE_DESC)),
    CODE_NOT_EXIST(7, MyApplication.getResString(R.string.CODE_NOT_EXIST_DESC)),
    CODE_DISABLE(8, MyApplication.getResString(R.string.CODE_DISABLE_DESC)),
    CODE_OLD(9, MyApplication.getResString(R.string.CODE_OLD_DESC)),
    CODE_ID_DISABLE(10, MyApplication.getResString(R.string.CODE_ID_DISABLE_DESC)),
    CODE_ID_LIMIT(11, MyApplication.getResString(R.string.CODE_ID_LIMIT_DESC));
}
