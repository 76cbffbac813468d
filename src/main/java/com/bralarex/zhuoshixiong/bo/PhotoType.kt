/*
 * Groups photo items under one named category and can be serialized whole.
 */
package com.bralarex.zhuoshixiong.bo

import java.io.Serializable

data class PhotoType(val name:String, val items:List<MorePhotoItemBo>):Serializable
