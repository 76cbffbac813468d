/*
 * A singleton (View) -> Unit click handler whose invoke ignores the view and does nothing.
 */
package com.bralarex.zhuoshixiong.ui.activity

import android.view.View

object EmptyClickListener : (View) -> Unit {
    override operator fun invoke (view: View) {}
}
