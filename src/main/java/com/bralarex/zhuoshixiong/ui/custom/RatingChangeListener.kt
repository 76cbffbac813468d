/*
 * Keeps the feedback chips in step with the star rating. When the rating crosses 3 in either
 * direction, the flexbox is cleared, every option is deselected, and only the matching good or bad
 * options are added back through ZsxTip. lastRating is a shared cell that holds the previous
 * rating.
 */
package com.bralarex.zhuoshixiong.ui.custom

import android.app.Activity
import android.app.AlertDialog
import com.bralarex.zhuoshixiong.bo.FeedBackInfo
import com.google.android.flexbox.FlexboxLayout
import com.willy.ratingbar.BaseRatingBar
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoContext

class RatingChangeListener(ctx: AnkoContext<Activity>,
						   private val tip: ZsxTip,
						   goodOpen: Boolean,
						   private val flex: Ref.ObjectRef<FlexboxLayout?>,
						   private val noFilter: Boolean,
						   private val lastRating: Ref.FloatRef,
						   private val allFeedbacks: ArrayList<FeedBackInfo>,
						   func: String,
						   dialog: AlertDialog
) : BaseRatingBar.OnRatingChangeListener {
	override fun onRatingChange(ratingBar: BaseRatingBar?, rating: Float, fromUser: Boolean) {
		val flexBox = flex.element
		if (flexBox != null) {
			if (!noFilter) {
				// Example: going from 4 to 2.5 swaps in the bad options, while going from 4 to 3
				// changes nothing and keeps the current selections.
				if (lastRating.element >= 3f) {
					if (rating < 3f) {
						// 原来好评反馈，现在改为差评反馈
						flexBox.removeAllViews()
						allFeedbacks.forEach { it.isSelected = false }
						tip.addFeedbackOptions(
								flex.element!!,
								allFeedbacks.filter { !it.goodFeed})
					}
				}
				else {
					if (rating >= 3f) {
						// 原来差评反馈，现在改为好评反馈
						flexBox.removeAllViews()
						allFeedbacks.forEach { it.isSelected = false }
						tip.addFeedbackOptions(
								flex.element!!,
								allFeedbacks.filter { it.goodFeed})
					}
				}
			}
		}
		// This update runs even when the flexbox is missing or noFilter is set, so the next
		// comparison always uses the latest rating.
		lastRating.element = rating
	}
}
