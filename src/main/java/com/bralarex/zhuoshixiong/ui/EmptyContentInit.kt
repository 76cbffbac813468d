/*
 * Default content builder that adds nothing to the given linear layout.
 */
package com.bralarex.zhuoshixiong.ui

import org.jetbrains.anko._LinearLayout

object EmptyContentInit : (_LinearLayout) -> Unit {
    override fun invoke(layout: _LinearLayout) {

    }

}
