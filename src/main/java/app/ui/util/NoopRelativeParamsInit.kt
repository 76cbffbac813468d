/*
 * Do-nothing RelativeLayout.LayoutParams initializer, the default init argument of relativeLP.
 */
package app.ui.util

import android.widget.RelativeLayout

object NoopRelativeParamsInit : (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(params: RelativeLayout.LayoutParams) {
    }

}
