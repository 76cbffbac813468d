/*
 * Response that carries a ticket string, empty until set, on top of ResInnerAble.
 */
package com.bralarex.zhuoshixiong.bo

class ForgotCheckRes : ResInnerAble() {
    var ticket: String = ""
}
