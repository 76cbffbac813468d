/*
 * Handles a tap on a share option in a dialog. It reads the share type from the tapped view's tag
 * and reports it to the callback, or reports an "uninstalled" type when the device check fails. It
 * then closes the dialog.
 */
package com.bralarex.zhuoshixiong.ui.custom

import android.app.AlertDialog
import android.view.View
import com.bralarex.zhuoshixiong.bo.ShareType
import org.jetbrains.anko._LinearLayout

class ZsxTipShareDialogClick(
        layout: _LinearLayout,
        private val tip: ZsxTip,
        private val callback: (ShareType) -> Unit,
        private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A missing tag, or a tag that is not a ShareType, falls back to WECHAT_MOMENT.
        val type = v.tag as? ShareType ?: ShareType.WECHAT_MOMENT
        if (type == ShareType.WECHAT_MOMENT || type == ShareType.WECHAT_FRIEND) {
            if (tip.deviceInfo.isConnected())
                callback(type)
            else
                callback(ShareType.WECHAT_UNINSTALLED)
        }
        if (type == ShareType.QQ_FRIEND) {
            if (tip.deviceInfo.isActive())
                callback(type)
            else
                callback(ShareType.QQ_UNINSTALLED)
        }

        // Runs for every type, including types that reach no callback.
        dialog.dismiss()
    }
}
