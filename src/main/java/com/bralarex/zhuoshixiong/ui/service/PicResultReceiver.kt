/*
 * Receiver for scanResultAction broadcasts from FileSearchService that hands each FileScanResult
 * and the host activity to resultProcess. The host sits behind a WeakReference, so the receiver
 * does not keep it alive. Other actions, a missing or mistyped extra, or a collected host are
 * ignored.
 */
package com.bralarex.zhuoshixiong.ui.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.auth.prompt.IntentExtras
import com.bralarex.zhuoshixiong.bo.FileScanResult
import com.quanelia.klib.view.KActivity
import java.lang.ref.WeakReference

class PicResultReceiver<T : KActivity>(host: T, private val resultProcess:(FileScanResult, T)->Unit) : BroadcastReceiver() {

    private val hostRef: WeakReference<T>
    init {
        hostRef=WeakReference(host)
    }
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == FileSearchService.scanResultAction) {
            val scanResult: FileScanResult = intent.getSerializableExtra(IntentExtras.IntentExtraKeys.extraKey()) as? FileScanResult ?: return
            val host = hostRef.get() ?:return
            resultProcess(scanResult,host)

        }
    }

}
