/*
 * Holds the device maker, brand and OS release read from Build at construction, plus a library
 * path that starts empty.
 */
package com.bralarex.zhuoshixiong.Data

import android.os.Build

class ABManagerInitPara {
    var manufacture : String = Build.MANUFACTURER
    var productType : String = Build.BRAND
    var systemVersion : String = Build.VERSION.RELEASE
    var libPath = ""
}
