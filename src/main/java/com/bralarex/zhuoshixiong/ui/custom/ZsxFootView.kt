/*
 * Builds a list footer with Anko: a thin divider line followed by a centered row holding a loading
 * indicator and a status label. Sizes and margins come from ActivityRouter.percentWidth and
 * percentHeight with the fractions given. The indicator and the label are kept in lateinit fields
 * assigned during init. Once construction finishes, showLoading and hideLoading can therefore
 * switch the label text and the indicator's visibility.
 */
package com.bralarex.zhuoshixiong.ui.custom

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import app.ui.util.ActivityRouter
import app.ui.util.ColorHelper
import app.ui.util.TextSize
import app.ui.util.TextStyler

import com.bralarex.photo.R
import com.quanelia.klib.ui.avLoadingIndicatorView
import com.quanelia.klib.ui.loading.AVLoadingIndicatorView
import com.quanelia.klib.ui.loading.indicators.BallScaleMultipleIndicator

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class ZsxFootView(ctx:Context): _LinearLayout(ctx) {

    lateinit var loadingView:AVLoadingIndicatorView
    lateinit var loadMoreLabel: TextView
    init {
        backgroundColor =Color.WHITE
        orientation = LinearLayout.VERTICAL

        // Divider two pixels tall, spanning the width minus its horizontal margins and colored
        // with the window background.
        view {
            backgroundColor = ColorHelper.color(context,R.color.window_background)
        }.lparams(width = matchParent, height = 2){
            horizontalMargin = ActivityRouter.percentWidth(this, 0.06F)
        }
        linearLayout {
            verticalPadding = ActivityRouter.percentHeight(this, 0.02F)
            gravity = Gravity.CENTER
            // The indicator is square, and its side is the larger of the two computed sizes.
            val indicatorSize = maxOf(ActivityRouter.percentWidth(this, 0.06F), ActivityRouter.percentHeight(this, 0.04F))
            avLoadingIndicatorView(indicatorSize / 2, indicatorSize) {
                setIndicator(BallScaleMultipleIndicator())
                setIndicatorColor(ColorHelper.color(context,R.color.colorPrimary))
            }.lparams(width = indicatorSize,height = indicatorSize){
                leftMargin = ActivityRouter.percentWidth(this, 0.05F)
            }.also {
                loadingView = it
            }
            loadMoreLabel = textView {
                gravity = Gravity.CENTER
                textColor = Color.parseColor("#716F81")
                TextStyler.applyTextSize(this, TextSize.SLIGHTLY_SMALL)
                // The initial text lacks the dashes that hideLoading adds.
                text = "上拉加载更多"
            }.lparams(width = wrapContent, height = wrapContent) {
                horizontalMargin = ActivityRouter.percentWidth(this, 0.05F)
            }

        }.lparams(width = matchParent, height = wrapContent)
    }
    fun showLoading(){
        loadMoreLabel.text = "正在加载更多数据,请您稍等"
        loadingView.visibility = View.VISIBLE
    }
    fun hideLoading(){
        loadMoreLabel.text = "-- 上拉加载更多 --"
        // GONE removes the indicator from the layout, so the centered row then holds only the
        // label.
        loadingView.visibility = View.GONE
    }
}
