/*
 * Response body with a VIP activation status code and an expiry string.
 */
package com.bralarex.zhuoshixiong.bo

class PhotoVipExpireInfo: ResInnerAble(){
    var active_status = 0
    var expire = ""
}
