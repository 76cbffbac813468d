/*
 * One recent problem an engineer handled, with its status, tag strings and order number.
 */
package com.bralarex.zhuoshixiong.bo

class EngineerRecent : ResInnerAble() {
    var status: Int = 0
    var tag: ArrayList<String> = arrayListOf()
    var orderno: String = ""
}
