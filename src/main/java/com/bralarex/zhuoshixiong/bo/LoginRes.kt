/*
 * Login result pairing a Token with a UserRes, both created empty.
 */
package com.bralarex.zhuoshixiong.bo

open class LoginRes :ResInnerAble(){
    var token = Token()
    var userinfo = UserRes()
}
