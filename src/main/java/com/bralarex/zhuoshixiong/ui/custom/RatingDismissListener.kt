/*
 * On dismissal, gives the callback the full feedback list, with each item's isSelected state,
 * together with the rating last stored in the shared cell.
 */
package com.bralarex.zhuoshixiong.ui.custom

import android.content.DialogInterface
import com.bralarex.zhuoshixiong.bo.FeedBackInfo
import kotlin.jvm.internal.Ref

class RatingDismissListener(
		private val callback: (ArrayList<FeedBackInfo>, Float) -> Unit,
		private val allFeedback: ArrayList<FeedBackInfo>,
		private val lastRating: Ref.FloatRef
) : DialogInterface.OnDismissListener {
	override fun onDismiss(dialog: DialogInterface?) {
		callback.invoke(allFeedback, lastRating.element)
	}
}
