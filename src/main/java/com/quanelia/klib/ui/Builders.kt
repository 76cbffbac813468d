package com.quanelia.klib.ui

import android.view.ViewManager
import com.quanelia.klib.ui.loading.AVLoadingIndicatorView
import com.quanelia.klib.ui.navigate.NavigateBar
import org.jetbrains.anko.custom.ankoView

/** Theme id for views built without a theme of their own. */
const val nonTheme = 0

inline fun ViewManager.navigateBar(title: String, init: NavigateBar.() -> Unit): NavigateBar =
    ankoView(::NavigateBar, nonTheme) {
        this.title = title
        init()
    }

/** The indicator is measured between [minSize] and [maxSize] pixels. */
inline fun ViewManager.avLoadingIndicatorView(minSize: Int, maxSize: Int, init: AVLoadingIndicatorView.() -> Unit): AVLoadingIndicatorView =
    ankoView({ AVLoadingIndicatorView(it, minSize, maxSize) }, nonTheme, init)
