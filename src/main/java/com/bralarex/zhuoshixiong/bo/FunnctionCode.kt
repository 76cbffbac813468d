/*
 * Gives each feature kind a fixed integer code. NONE uses 9999999, outside the six-digit range of
 * the other codes.
 */
package com.bralarex.zhuoshixiong.bo

enum class FunnctionCode(val code: Int) {
    WX(111111),
    PHOTO(222222),
    VIDEO(333333),
    ATTACHMENT(444444),
    MORE(555555),
    RG(666666),
    ACTIVITY(952700),
    APP_H5(952800),
    H5(952900),
    ROUTE(953000),
    NONE(9999999),
}
