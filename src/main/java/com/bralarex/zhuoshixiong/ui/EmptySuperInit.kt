/*
 * Default super-layout step that leaves the given relative layout unchanged.
 */
package com.bralarex.zhuoshixiong.ui

import org.jetbrains.anko._RelativeLayout

object EmptySuperInit : (_RelativeLayout) -> Unit {
    override fun invoke(layout: _RelativeLayout) {

    }

}
