/*
 * Bridge base with a fixed jsName; host stays null until setupHost is called.
 */
package com.bralarex.zhuoshixiong.bo

import android.app.Activity
import java.io.Serializable

/**
 * 方便管理bridge
 *
 */
open class JsInterface(val jsName: String) : Serializable {
    var host : Activity? = null

    fun setupHost(act: Activity) {
        this.host = act
    }
}
