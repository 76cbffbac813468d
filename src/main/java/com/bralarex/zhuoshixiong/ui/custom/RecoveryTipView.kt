/*
 * Shows a dismissible tip strip: the full width and as tall as its content, with a translucent
 * dark background, the given tip in white in the centre, and a close icon at the right edge.
 * Clicking anywhere on the strip hides this whole view, not just the strip, through the throttled
 * click helper. The icon has no click handler of its own, so its taps fall through to the strip.
 */
package com.bralarex.zhuoshixiong.ui.custom

import android.content.Context
import android.graphics.Color
import android.view.View
import app.ui.util.ActivityRouter
import app.ui.util.onMyClick as onThrottledClick
import app.ui.util.TextSize
import app.ui.util.TextStyler
import com.bralarex.photo.R
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.wrapContent

class RecoveryTipView(ctx: Context, tip: String) : _RelativeLayout(ctx) {
    init {
        relativeLayout {
            onThrottledClick { this@RecoveryTipView.visibility = View.GONE }
            backgroundColor = Color.parseColor("#77000000")
            textView {
                textColor = Color.WHITE
                TextStyler.applyTextSize(this, TextSize.SLIGHTLY_SMALL)
                text = tip
            }.lparams {
                // The strip's height comes from these margins around the text: 1% of the height
                // that ActivityRouter gives, for example 20 px above and below for a 2000 px
                // height.
                verticalMargin = ActivityRouter.percentHeight(this, 0.01F)
                centerHorizontally()
                centerVertically()
            }
            imageView {
                setImageResource(R.mipmap.float_notice_icon_close)
            }.lparams {
                // The right margin is 2% of the width from ActivityRouter, about 21 px for a 1080
                // px width.
                rightMargin = ActivityRouter.percentWidth(this, 0.02F)
                alignParentRight()
                centerVertically()
            }
        }.lparams(matchParent, wrapContent)
    }

}
