/*
 * Opens FeedbackAct from the activity held by the Anko context. Nothing here dismisses the dialog,
 * so it stays open.
 */
package com.bralarex.zhuoshixiong.ui.custom

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.bralarex.photo.ui.activity.FeedbackAct
import com.bralarex.zhuoshixiong.bo.FeedBackInfo
import com.google.android.flexbox.FlexboxLayout
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

class StartFeedbackLambda(private val ctx: AnkoContext<Activity>,
						  tip: ZsxTip,
						  goodOpen: Boolean,
						  flex: Ref.ObjectRef<FlexboxLayout?>,
						  noFilter: Boolean,
						  lastRating: Ref.FloatRef,
						  allFeedbacks: ArrayList<FeedBackInfo>,
						  func: String,
						  dialog: AlertDialog
) : (Context) -> Unit {
	override fun invoke(v: Context) {
		// Starts the activity with no extras and uses the stored ctx, not the Context passed to
		// invoke.
		AnkoInternals.internalStartActivity(ctx.ctx, FeedbackAct::class.java, arrayOf())
	}
}
