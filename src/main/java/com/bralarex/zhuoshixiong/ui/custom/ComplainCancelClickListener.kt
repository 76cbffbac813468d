/*
 * Click listener that only dismisses the given dialog; unlike the confirm listener, it runs no
 * callback.
 */
package com.bralarex.zhuoshixiong.ui.custom

import android.app.AlertDialog
import android.view.View

class ComplainCancelClickListener(callback: () -> Unit,
								  private val dialog: AlertDialog) : View.OnClickListener {
	override fun onClick(v: View?) {
		dialog.dismiss()
	}
}
