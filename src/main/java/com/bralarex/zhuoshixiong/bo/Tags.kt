/*
 * Data holder for a tag's id, name and actived value, built on ResInnerAble.
 */
package com.bralarex.zhuoshixiong.bo

class Tags : ResInnerAble() {
    var id = 0
    var name = ""
    var actived = 0
}
