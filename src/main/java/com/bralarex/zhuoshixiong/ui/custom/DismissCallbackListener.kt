/*
 * Adapts a plain callback into a dialog dismiss listener that runs on every dismissal.
 */
package com.bralarex.zhuoshixiong.ui.custom

import android.content.DialogInterface

class DismissCallbackListener(private val callback: () -> Unit)
	: DialogInterface.OnDismissListener {
	override fun onDismiss(dialog: DialogInterface?) { callback.invoke() }
}
