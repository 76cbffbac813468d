/*
 * Shows a screen with a vertical layout: a primary-colored strip as tall as
 * ScreenHelper.topBarHeight(), then a full-size container filling the rest. Once that layout is
 * built, RecoverdAlbumFragment is placed into the container by its numeric id.
 */
package com.bralarex.photo.ui.activity

import android.os.Bundle
import app.ui.util.Resolution
import app.ui.util.FontSizeResolver as ScreenHelper
import app.ui.util.ColorHelper
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.ui.ZsxAct
import com.bralarex.zhuoshixiong.ui.fragment.RecoverdAlbumFragment
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class RecoverdAct : ZsxAct() {
    override val resolution: Resolution = Resolution._1080P
    override val analysisPageName: String = "我的相册"

    override fun setupLayout(savedInstanceState: Bundle?) {
        applyLightStatusBar()
        verticalLayout {
            backgroundColor = ColorHelper.getColor(this@RecoverdAct, R.color.window_background)

            view {
                backgroundColor = ColorHelper.getColor(this@RecoverdAct, R.color.colorPrimary)
            }.lparams(width = matchParent, height = ScreenHelper.topBarHeight())

            // container that hosts the album fragment
            linearLayout {
                // This id must equal the one passed to replaceFragment below, or the fragment has
                // no container to go into.
                id = 153
            }.lparams(width = matchParent, height = matchParent)
        }

        replaceFragment(153, RecoverdAlbumFragment())
    }
}
