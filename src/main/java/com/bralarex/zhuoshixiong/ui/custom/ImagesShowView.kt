/*
 * Shows images as an overlay: a translucent dark screen with a full-size ViewPager and a close
 * icon pinned to the top right. Tapping the pager or the icon sets the click target to GONE. The
 * pager has no pages until showImages installs an adapter and picks the starting page.
 */
package com.bralarex.zhuoshixiong.ui.custom

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.ui.util.assignNewId
import app.ui.util.weakClick as onWeakClick
import app.ui.util.DimenHelper
import com.bralarex.photo.R
import com.quanelia.klib.ui.pixelRightMargin
import com.quanelia.klib.ui.pixelTopMargin
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager

class ImagesShowView(ctx: Context) : _RelativeLayout(ctx) {

    lateinit var viewPager: ViewPager

    init {
        backgroundColor = Color.parseColor("#a0000000")
        viewPager = viewPager {
            assignNewId()
            // The overlay is handed to weakClick, and the lambda sets its argument to GONE.
            onWeakClick(this@ImagesShowView) {
                it.visibility = View.GONE
            }
        }.lparams(matchParent, matchParent)

        imageView {
            onWeakClick(this@ImagesShowView) {
                it.visibility = View.GONE
            }
            setImageResource(R.drawable.update_pop_btn_close)
        }.lparams(DimenHelper.screen.scaleWidth(100), DimenHelper.screen.scaleHeight(100)) {
            alignParentRight()
            pixelRightMargin = 30
            pixelTopMargin = 30
        }
    }


    fun showImages(imgs: Array<String>, index: Int) {
        // A new adapter is installed on every call, so pages from the previous image set are
        // dropped.
        viewPager.adapter = ImagesShowAdapter(imgs)
        // If index is at or past the end, currentItem is left unchanged.
        if (index < imgs.size) viewPager.currentItem = index
    }
}
