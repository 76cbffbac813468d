/*
 * Token response fields; both stay empty strings until filled.
 */
package com.bralarex.zhuoshixiong.bo

/**
* 功能：微信返回的accesscode
*/
class WxAccessToken:ResInnerAble() {
    var access_token=""
    var openid=""
}
