/*
 * Gathers device and app identity fields, read from Android build info and the app context when a
 * Device is created; only terminal_id is recomputed on each read.
 */
package com.bralarex.zhuoshixiong.bo

import android.os.Build
import android.provider.Settings
import app.ui.util.ActivityRouter
import app.ui.util.ColorHelper
import java.io.Serializable

class Device : Serializable {
    var app_id = "YOUR_APP_ID"
    var pkg: String? = ActivityRouter.getContext(this).packageName
    var app_version: String = ColorHelper.getVersionName(ActivityRouter.getContext(this))

    var brand: String = Build.MANUFACTURER ?: Build.BRAND ?: ""
    var unit_type: String? = Build.MODEL

    /**
     * Built as the build serial, then a '#', then the secure Android ID taken from the context's
     * content resolver.
     */
    val terminal_id: String get() = Build.SERIAL + "#" + Settings
            .Secure.getString(ActivityRouter.getContext(this).contentResolver, Settings.Secure.ANDROID_ID)
}
