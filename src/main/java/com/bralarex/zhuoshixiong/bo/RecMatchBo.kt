/*
 * Text span whose end offset is fixed from startIndex plus length at construction, so later
 * changes to startIndex do not move it.
 */
package com.bralarex.zhuoshixiong.bo

import java.io.Serializable

data class RecMatchBo(var startIndex:Int=0,var length:Int=0):Serializable {
    val endIndex:Int = startIndex+length
}
