/*
 * Serializable enumeration of four photo VIP kinds, from NORMAL to ALL.
 */
package com.bralarex.zhuoshixiong.bo

import java.io.Serializable

enum class PhotoVipType :Serializable{
    NORMAL,
    FAST,
    HD_CAMERA,
    ALL
}
