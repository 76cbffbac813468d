/*
 * Flips one feedback option's selection on each call. It copies the button's new state into its
 * FeedBackInfo and shows the text in blue while the option is selected.
 */
package com.bralarex.zhuoshixiong.ui.custom

import android.content.Context
import android.widget.RadioButton
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.bo.FeedBackInfo
import org.jetbrains.anko.textColorResource

class ToggleRadioSelection(
		private val button: RadioButton,
		private val info: FeedBackInfo
) : (Context) -> Unit {
	override fun invoke(ctx: Context) {
		button.isSelected = !button.isSelected
		// The value is read back after the flip, so info always matches the button.
		info.isSelected = button.isSelected
		button.textColorResource =
		if (button.isSelected) R.color.appTextColorBlue else R.color.appTextColorPrimary
	}
}
