// Stand-in for com.willy.ratingbar (BaseRatingBar): a row of star images; a tap, or a drag when
// scrollable, sets the rating in whole stars and tells the listener.
package com.willy.ratingbar

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * attrs goes only to LinearLayout, so the srb_ attributes the real BaseRatingBar reads from XML
 * (star count, rating, drawables) are ignored; set them in code.
 */
open class BaseRatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnRatingChangeListener {
        fun onRatingChange(ratingBar: BaseRatingBar?, rating: Float, fromUser: Boolean)
    }

    private var listener: OnRatingChangeListener? = null
    private var emptyRes = 0
    private var filledRes = 0
    private var current = 0f
    private var downRating = 0f

    var isScrollable = true
    var isClearRatingEnabled = true

    var numStars = 0
        set(value) {
            field = value
            removeAllViews()
            repeat(value) { addView(ImageView(context)) }
            showStars()
        }

    var rating: Float
        get() = current
        set(value) = change(value, false)

    init {
        orientation = HORIZONTAL
    }

    fun setEmptyDrawableRes(res: Int) {
        emptyRes = res
        showStars()
    }

    fun setFilledDrawableRes(res: Int) {
        filledRes = res
        showStars()
    }

    fun setOnRatingChangeListener(listener: OnRatingChangeListener?) {
        this.listener = listener
    }

    fun setOnRatingChangeListener(listener: (BaseRatingBar?, Float) -> Unit) {
        this.listener = object : OnRatingChangeListener {
            override fun onRatingChange(ratingBar: BaseRatingBar?, rating: Float, fromUser: Boolean) = listener(ratingBar, rating)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        // Stars to the left of the finger and the one under it are filled.
        val touched = (0 until childCount).count { getChildAt(it).left < event.x }.toFloat()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRating = rating
                if (isScrollable) change(touched, true)
            }
            MotionEvent.ACTION_MOVE -> if (isScrollable) change(touched, true)
            MotionEvent.ACTION_UP ->
                change(if (isClearRatingEnabled && touched == downRating) 0f else touched, true)
        }
        return true
    }

    private fun change(value: Float, fromUser: Boolean) {
        val r = value.coerceIn(0f, numStars.toFloat())
        if (r == current) return
        current = r
        showStars()
        listener?.onRatingChange(this, r, fromUser)
    }

    private fun showStars() {
        for (i in 0 until childCount) {
            // A fractional rating fills the partly reached star whole, so 2.5 fills three stars,
            // where the real bar draws the third one partly filled.
            val filled = i < current
            val star = getChildAt(i) as ImageView
            val res = if (filled) filledRes else emptyRes
            if (star.tag != res) {
                star.tag = res
                if (res != 0) star.setImageResource(res)
                onStarShown(star, filled)
            }
        }
    }

    protected open fun onStarShown(star: ImageView, filled: Boolean) {}
}
