/*
 * A single shared instance, usable wherever a (View) -> Unit is expected.
 */
package app.ui.nav

import android.view.View

/**
 * 不做任何处理的[View]回调
 */
internal object EmptyViewAction : (View) -> Unit {
    override fun invoke(view: View) {
    }



}
