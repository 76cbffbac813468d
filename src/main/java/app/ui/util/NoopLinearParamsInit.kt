/*
 * Do-nothing LinearLayout.LayoutParams initializer, the default init argument of linearLP.
 */
package app.ui.util

import android.widget.LinearLayout

object NoopLinearParamsInit : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(params: LinearLayout.LayoutParams) {
    }
}
