/*
 * Sets up a loading view to show a spinning, fading ball indicator tinted with the app's primary
 * color. It is used as an init block for AVLoadingIndicatorView.
 */
package com.bralarex.zhuoshixiong.ui.custom

import app.ui.util.colorOf
import com.bralarex.photo.R
import com.quanelia.klib.ui.loading.AVLoadingIndicatorView
import com.quanelia.klib.ui.loading.indicators.BallSpinFadeLoaderIndicator

val zsxTipLoadingIndicatorInit: (AVLoadingIndicatorView) -> Unit = {
    it.setIndicator(BallSpinFadeLoaderIndicator())
    it.setIndicatorColor(colorOf(it.context, R.color.colorPrimary))
}
