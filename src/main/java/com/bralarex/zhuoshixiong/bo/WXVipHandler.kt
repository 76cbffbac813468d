/*
 * A two-value flag that callers branch on to choose follow-up handling.
 */
package com.bralarex.zhuoshixiong.bo

/**
 * 功能：处理微信管理权限成功/失败后的操作
 */
enum class WXVipHandler{
    DEFAULT,    //默认行为
    FRONT_BUY
}
