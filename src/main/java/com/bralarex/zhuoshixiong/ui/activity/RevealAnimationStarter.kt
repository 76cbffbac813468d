/*
 * A no-argument callable that makes the ImageView visible and only then starts its AnimatorSet, so
 * the animation never runs on a hidden view.
 */
package com.bralarex.zhuoshixiong.ui.activity

import android.animation.AnimatorSet
import android.view.View
import android.widget.ImageView

class RevealAnimationStarter(
    private val view: ImageView,
    private val animatorSet: AnimatorSet
) : () -> Unit {

    override fun invoke() {
        view.visibility = View.VISIBLE
        animatorSet.start()
    }
}
