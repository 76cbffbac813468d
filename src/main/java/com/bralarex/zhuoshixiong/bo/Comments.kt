/*
 * Holds a list of Comment records together with a count stored as text.
 */
package com.bralarex.zhuoshixiong.bo

class Comments : ResInnerAble() {
    var count: String = ""
    var list: ArrayList<Comment> = arrayListOf()
}
