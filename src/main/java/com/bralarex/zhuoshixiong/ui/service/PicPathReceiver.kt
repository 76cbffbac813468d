/*
 * Receiver for scanPathAction broadcasts that passes the String extra and the host activity to
 * actionProcess. It holds the host only weakly, so the host can be collected. A wrong action, a
 * missing or non-String extra, or a collected host makes it do nothing.
 */
package com.bralarex.zhuoshixiong.ui.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.auth.prompt.IntentExtras
import com.quanelia.klib.view.KActivity
import java.lang.ref.WeakReference

class PicPathReceiver<T : KActivity>(host: T, private val actionProcess: (String, T) -> Unit) :
    BroadcastReceiver() {


    private val hostRef: WeakReference<T>

    init {
        hostRef = WeakReference(host)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == FileSearchService.scanPathAction) {
            val path: String = intent.getSerializableExtra(IntentExtras.IntentExtraKeys.extraKey()) as? String ?:return
            val host = hostRef.get() ?: return
            actionProcess(path, host)
        }
    }

}
