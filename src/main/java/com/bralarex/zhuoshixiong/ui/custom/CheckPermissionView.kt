/*
 * Builds a full-size screen that shows a background drawable with a single white, big-size text
 * label centred on it, which starts out showing the auto_loading string.
 */
package com.bralarex.zhuoshixiong.ui.custom

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import app.api.internal.DeviceHost
import app.ui.util.ActivityRouter
import app.ui.util.TextSize
import app.ui.util.TextStyler
import com.bralarex.photo.R
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class CheckPermissionView(context: Context) : _RelativeLayout(context), DeviceHost {

    /**
     * Assigned in the init block, so it is set once the constructor returns and callers can change
     * the label text through it.
     */
    lateinit var floatingWindowStatusView: TextView

    init {
        // This inner layout fills the outer one and carries the background drawable, so the outer
        // layout has no content of its own.
        relativeLayout {
            backgroundResource = R.drawable.scan_backup_bg
            floatingWindowStatusView = textView {
                // The string is resolved through the activity that ActivityRouter returns for this
                // text view.
                text = ActivityRouter.hostActivity(this).getString(R.string.auto_loading)
                gravity = Gravity.CENTER
                textColor = Color.WHITE
                TextStyler.applyTextSize(this, TextSize.BIG)

            }.lparams {
                centerInParent()
            }
        }.lparams(matchParent, matchParent)
    }
}
