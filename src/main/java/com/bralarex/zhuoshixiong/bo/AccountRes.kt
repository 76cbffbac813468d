/*
 * Holds an account's phone and email, both starting as empty strings.
 */
package com.bralarex.zhuoshixiong.bo

class AccountRes :ResInnerAble() {
    var phone:String = ""
    var email:String = ""
}
