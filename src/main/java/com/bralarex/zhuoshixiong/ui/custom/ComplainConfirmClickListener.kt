/*
 * Confirm-button listener: it runs the callback, then dismisses the dialog.
 */
package com.bralarex.zhuoshixiong.ui.custom

import android.app.AlertDialog
import android.view.View

class ComplainConfirmClickListener(private val callback: () -> Unit,
                                   private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The callback runs while the dialog is still showing.
        callback.invoke()
        dialog.dismiss()
    }
}
