/*
 * Fills a relative layout with a two-choice dialog body: title, message, an optional icon, a
 * divider and a row of one or two buttons. Each view gets a fresh id so the next one can be placed
 * below it, which forms the chain title, message, icon, divider, button row. Both buttons report
 * through onChoice (false for left, true for right) and then dismiss the passed dialog.
 */
package com.bralarex.zhuoshixiong.ui.custom

import android.app.AlertDialog
import android.graphics.Color
import android.view.Gravity
import android.view.View
import app.ui.util.DimenHelper
import app.ui.util.FontSizeResolver
import app.ui.util.TextSize
import app.ui.util.TextStyler
import app.ui.util.assignNewId
import app.ui.util.percentHeight
import app.ui.util.percentWidth
import com.bralarex.photo.R
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class ChooseDialogContent(private val title: String,
                          private val message: String,
                          private val bold: Boolean,
                          private val iconRes: Int,
                          private val leftText: String,
                          private val onChoice: (Boolean) -> Unit,
                          private val rightText:String,
                          private val rightColored: Boolean
) : (_RelativeLayout, AlertDialog) -> Unit {
	/**
	 * Views are added in order, so each id exists before a later below() rule refers to it.
	 */
	override fun invoke(layout: _RelativeLayout, dialog: AlertDialog) {
		with(layout) {
			val textTitle = textView {
				assignNewId()
				textColor = Color.parseColor("#4C4C4C")
				textSize = FontSizeResolver.resolve(TextSize.BIG)
				text = title
			}.lparams {
				topMargin = percentHeight(0.01f) + percentWidth(0.04f)
				centerHorizontally()
			}

			val textMessage = textView {
				assignNewId()
				textColor = Color.parseColor("#666666")
				TextStyler.applySize(this, if (bold) TextSize.BIG else TextSize.NORMAL)
				// Bold messages get both the larger size and a faked bold stroke, so the emphasis
				// does not depend on the font having a bold face.
				paint.isFakeBoldText = bold
				text = message
			}.lparams {
				topMargin = percentHeight(0.015f)
				leftMargin = percentWidth(0.04f)
				rightMargin = percentWidth(0.04f)
				below(textTitle)
			}

			// the launcher icon means "no image"
			val img = imageView {
				assignNewId()
				// GONE rather than INVISIBLE, so a hidden icon takes no space in the layout.
				visibility = if (iconRes == R.mipmap.ic_launcher) View.GONE else View.VISIBLE
				imageResource = iconRes
			}.lparams {
				below(textMessage)
				centerHorizontally()
			}

			val divider = view {
				assignNewId()
				backgroundColorResource = R.color.colorLineGray
			}.lparams(width = matchParent, height = 2) {
				below(img)
				topMargin = percentHeight(0.02f)
			}

			// Both buttons have width 0 and weight 1, so they split the row evenly. When the left
			// button and its separator are GONE, the right button fills the whole row.
			linearLayout {
				textView {
					assignNewId()
					// An empty leftText hides the left button and turns the dialog into a
					// single-button prompt.
					visibility = if (leftText.isNotEmpty()) View.VISIBLE else View.GONE
					gravity = Gravity.CENTER
					padding = percentWidth(0.01f)
					textColor = Color.parseColor("#4C4C4C")
					textSize = FontSizeResolver.resolve(TextSize.SLIGHTLY_BIG)
					setOnClickListener {
						onChoice.invoke(false)
						dialog.dismiss()
					}
					text = leftText
				}.lparams(width = 0, height = wrapContent, weight = 1f) {
					topMargin = percentWidth(0.02f)
					bottomMargin = percentWidth(0.02f)
				}

				view {
					assignNewId()
					visibility = if (leftText.isNotEmpty()) View.VISIBLE else View.GONE
					backgroundColorResource = R.color.colorLineGray
				}.lparams(DimenHelper.Dp(2), matchParent)

				textView {
					assignNewId()
					gravity = Gravity.CENTER
					padding = percentWidth(0.01f)
					// With rightColored set, the right button uses the primary color; otherwise it
					// uses the same gray as the left button.
					textColor =
					if (rightColored) resources.getColor(
					R.color.colorPrimary) else Color.parseColor("#4C4C4C")
					textSize = FontSizeResolver.resolve(TextSize.SLIGHTLY_BIG)
					setOnClickListener {
						onChoice.invoke(true)
						dialog.dismiss()
					}
					text = rightText
				}.lparams(width = 0, height = wrapContent, weight = 1f) {
					topMargin = percentWidth(0.02f)
					bottomMargin = percentWidth(0.02f)
				}
			}.lparams(width = matchParent, height = wrapContent) {
				below(divider)
			}
		}
	}
}
