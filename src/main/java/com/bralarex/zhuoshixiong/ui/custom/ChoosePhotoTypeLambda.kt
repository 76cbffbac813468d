/*
 * Selection handler for one photo type in a chooser dialog: it passes its own type to onSelect,
 * then closes the dialog.
 */
package com.bralarex.zhuoshixiong.ui.custom

import android.app.AlertDialog
import android.content.Context
import com.bralarex.zhuoshixiong.bo.ChoosePhotoType
import org.jetbrains.anko._LinearLayout

class ChoosePhotoTypeLambda(private val type: ChoosePhotoType,
                            layout: _LinearLayout,
                            typeList: ArrayList<ChoosePhotoType>,
                            private val onSelect: (ChoosePhotoType) -> Unit,
                            private val dialog: AlertDialog
) : (Context) -> Unit {
	override fun invoke(ctx: Context) {
		// The choice is delivered before the dialog is dismissed.
		onSelect(type)
		dialog.dismiss()
	}
}
