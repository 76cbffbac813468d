/*
 * Do-nothing ViewGroup.LayoutParams initializer, the default init argument of viewGroupLP.
 */
package app.ui.util

import android.view.ViewGroup

object NoopViewGroupParamsInit : (ViewGroup.LayoutParams) -> Unit {
    override fun invoke(params: ViewGroup.LayoutParams) {
    }
}
