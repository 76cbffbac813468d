/*
 * User profile response fields, each an empty string until filled.
 */
package com.bralarex.zhuoshixiong.bo

/**
* 功能：微信返回的用户信息
*/
class WxUserInfo:ResInnerAble() {
    var openid=""
    var unionid=""
    var nickname=""
    var headimgurl=""
    var access_token=""
}
