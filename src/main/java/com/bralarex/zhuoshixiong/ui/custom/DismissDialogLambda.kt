/*
 * Close handler for the rating dialog. It has the same constructor signature as
 * RatingChangeListener and StartFeedbackLambda. Invoking it dismisses the held dialog, which fires
 * whatever dismiss listener is attached to that dialog.
 */
package com.bralarex.zhuoshixiong.ui.custom

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.bralarex.zhuoshixiong.bo.FeedBackInfo
import com.google.android.flexbox.FlexboxLayout
import org.jetbrains.anko.AnkoContext
import kotlin.jvm.internal.Ref

class DismissDialogLambda(ctx: AnkoContext<Activity>,
						  tip: ZsxTip,
						  goodOpen: Boolean,
						  flex: Ref.ObjectRef<FlexboxLayout?>,
						  noFilter: Boolean,
						  lastRating: Ref.FloatRef,
						  allFeedbacks: ArrayList<FeedBackInfo>,
						  func: String,
						  private val dialog: AlertDialog
) : (Context) -> Unit {
	override fun invoke(v: Context) { dialog.dismiss() }
}
