/*
 * Engineer list paired with a count field that is set separately, not derived from the list.
 */
package com.bralarex.zhuoshixiong.bo

class Engineers : ResInnerAble() {
    var count: Int = 0
    var list: ArrayList<Engineer> = arrayListOf()
}
