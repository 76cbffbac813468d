/*
 * Default bottom factory: it adds no view and returns null, so nothing is anchored.
 */
package com.bralarex.zhuoshixiong.ui

import android.view.View
import org.jetbrains.anko._RelativeLayout

object NoBottomLayout : (_RelativeLayout) -> View? {
    override fun invoke(layout: _RelativeLayout): View? {
        return null

    }

}
