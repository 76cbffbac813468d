// Stand-in for com.willy.ratingbar.ScaleRatingBar: the rating bar whose stars pop (scale up and
// back) as they fill.
package com.willy.ratingbar

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class ScaleRatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseRatingBar(context, attrs) {

    override fun onStarShown(star: ImageView, filled: Boolean) {
        if (!filled) return
        star.scaleX = 1.2f
        star.scaleY = 1.2f
        star.animate().scaleX(1f).scaleY(1f).setDuration(150).start()
    }
}
