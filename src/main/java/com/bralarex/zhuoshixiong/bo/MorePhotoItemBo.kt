package com.bralarex.zhuoshixiong.bo

import java.io.Serializable
import java.util.ArrayList

/**
 * 更多一个对象的传递
 */

data class MorePhotoItemBo(
    val typeName: String,
    val defaultIcon: Int,
    var imgs: ArrayList<ScanFile>
) : Serializable
