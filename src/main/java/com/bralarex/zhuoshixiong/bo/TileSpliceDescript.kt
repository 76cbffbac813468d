/*
 * Serializable record of a tile's origin size, orientation, content size, Long offset, item,
 * drawing start point and modify time.
 */
package com.bralarex.zhuoshixiong.bo

import java.io.Serializable

class TileSpliceDescript : Serializable {
    var orginWidth = 0
    var orginHeight = 0
    var orientation = 0
    var imgContentSize = 0
    var imgOffset: Long = 0
    var item = ""

    var startDrawX = 0;
    var startDrawY = 0;

    var modifyTime :Long = 0

}
