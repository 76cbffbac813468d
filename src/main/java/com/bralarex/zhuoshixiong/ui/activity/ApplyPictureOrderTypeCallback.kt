/*
 * Forwards a picture-order filter choice to BaseScanFileAct.applyPictureOrderType, holding the
 * activity only weakly, so a callback that outlives the screen does nothing.
 */
package com.bralarex.zhuoshixiong.ui.activity

import app.auth.prompt.FilterCondition
import com.bralarex.zhuoshixiong.bo.PictureOrderTye
import java.lang.ref.WeakReference

class ApplyPictureOrderTypeCallback (private val activityRef: WeakReference<BaseScanFileAct>) : Function1<FilterCondition<PictureOrderTye>?, Unit> {
    override fun invoke(condition: FilterCondition<PictureOrderTye>?): Unit {
        // A cleared reference means the activity is gone, so the choice is dropped.
        val activity = activityRef.get() ?: return
        BaseScanFileAct.applyPictureOrderType(activity,condition)
    }
}
