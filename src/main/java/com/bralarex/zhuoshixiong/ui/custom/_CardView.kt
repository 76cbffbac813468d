/*
 * A CardView whose lparams extension gives child views FrameLayout layout params. Width and height
 * default to WRAP_CONTENT, and an optional init block can change the params.
 */
package com.bralarex.zhuoshixiong.ui.custom

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.cardview.widget.CardView

open class _CardView(ctx: Context) : CardView(ctx) {
    inline fun <T : View> T.lparams(width: Int = WRAP_CONTENT,
                                    height: Int = WRAP_CONTENT,
                                    init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        val layoutParams = FrameLayout.LayoutParams(width, height)
        // The init block runs before the params are assigned, so its changes are already present
        // when the view receives them.
        layoutParams.init()
        this.layoutParams =  layoutParams
        // Returns the view itself so builder calls can be chained.
        return this
    }
}
