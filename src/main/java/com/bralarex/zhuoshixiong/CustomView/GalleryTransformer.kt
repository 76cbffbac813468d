package com.bralarex.zhuoshixiong.CustomView

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs
import kotlin.math.min

/**
 * Gallery look for a pager that shows its neighbours: the centred page is full size and the pages
 * beside it shrink towards [MIN_SCALE].
 */
class GalleryTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val scale = 1 - (1 - MIN_SCALE) * min(abs(position), 1f)
        page.scaleX = scale
        page.scaleY = scale
    }

    companion object {
        private const val MIN_SCALE = 0.85f
    }
}
