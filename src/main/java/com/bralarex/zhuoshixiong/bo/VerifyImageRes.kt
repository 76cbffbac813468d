/*
 * Holds a verification image url together with its nonce.
 */
package com.bralarex.zhuoshixiong.bo

class VerifyImageRes : ResInnerAble() {
    var url: String = ""
    var nonce: String = ""
}
