/*
 * Foreground IntentService that runs a FileScanTask through the file scanner and reports the
 * results by broadcast. onCreate posts the notification. onHandleIntent then attaches restore
 * records to the task, filters each scanned entry by size and extension, and queues accepted files
 * in pendingFiles, grouped by parent path. sendResults drains that queue into a FileScanResult
 * sent on scanResultAction, while directory updates go out on scanPathAction. The two receivers in
 * this package match these actions.
 */
package com.bralarex.zhuoshixiong.ui.service

import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.api.internal.FileHost
import app.auth.prompt.IntentExtras
import app.storage.size as calculateSize
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.bo.FileScanResult
import com.bralarex.zhuoshixiong.bo.FileScanTask
import com.bralarex.zhuoshixiong.bo.ScanPath
import com.bralarex.zhuoshixiong.ui.activity.BasePhotoScanActNew
import java.io.File
import java.util.concurrent.LinkedBlockingQueue

class FileSearchService : IntentService("PictureSearch"), FileHost {

    private val pendingFiles = LinkedBlockingQueue<Pair<File,Boolean>>()
    override fun onCreate() {
        super.onCreate()
        startForegroundNotification()
    }

    override fun onHandleIntent(intent: Intent?) {
        // The queue is a field, so files left over from an earlier intent handled by this instance
        // are dropped first.
        pendingFiles.clear()
        // A missing extra, or one that is not a FileScanTask, ends handling with no broadcast at
        // all.
        val task = intent?.getSerializableExtra(IntentExtras.IntentExtraKeys.extraKey()) as? FileScanTask ?: return
        var prevPath = ScanPath.NULL

        task.records = getFileScanner().getRestoreRecords()
        var lastSuccess = System.currentTimeMillis()
        getFileScanner().startScan(task, action = { parentPath, file, isFinal, progress ->
            val size = file?.calculateSize() ?: Long.MAX_VALUE


            //跳过小于大小下限的文件以及.amr/.slk文件.
            if (size < task.sizeLimit
                || ((file?.name?.endsWith(".amr") == true) || (file?.name?.endsWith(".slk") == true))
            ) {
                return@startScan
            }

            if (prevPath == ScanPath.NULL) {
                prevPath = parentPath//初始化
            }
            if (file != null) {
                //数据量达到上限或者切换到下一个目录时先发送已有数据.
                if (pendingFiles.size >= 9 || prevPath != parentPath) {
                    sendResults(prevPath, progress, false)
                }
                pendingFiles.add(file to isFinal)
                prevPath = parentPath
            } else {
                //无图片文件但是需要更新目录
                sendResults(parentPath, progress, true)
            }
        }, pathUpdateListener = { scanPath ->
            sendBroadcast(Intent(scanPathAction).apply {
                putExtra(IntentExtras.IntentExtraKeys.extraKey(), scanPath)
                lastSuccess = System.currentTimeMillis()

            })
        })

        // Final flush at progress 1.0. If nothing is pending, an empty result is still sent.
        // prevPath stays ScanPath.NULL if no entry passed the filter.
        sendResults(prevPath, 1.0, pendingFiles.size == 0)

    }


    private fun sendResults(prevPath: ScanPath, progress: Double, isEmpty: Boolean) {
        // With isEmpty set, an empty batch is sent and the queue is left untouched. Otherwise a
        // send happens only when files are pending, and they are copied before the queue is
        // cleared.
        if (isEmpty || pendingFiles.size != 0) {
            val batch = if (isEmpty) arrayListOf<Pair<File, Boolean>>() else pendingFiles.toList()
            if (!isEmpty) {
                pendingFiles.clear()
            }
            sendBroadcast(Intent(scanResultAction).apply {
                putExtra(IntentExtras.IntentExtraKeys.extraKey(), FileScanResult(prevPath, batch, progress))
            })
        }
    }

    companion object {
        /**
         * These action strings are shared with PicResultReceiver and PicPathReceiver.
         */
        val scanResultAction = "com.bralarex.photo.PIC_SCAN_RESULT"
        val scanPathAction = "com.bralarex.photo.PIC_SCAN_PATH"
        private val channelId = FileSearchService::class.java.name
        private val channelName = "FileSearchService"
    }

    private fun createNotification(): Notification {
        val intent = Intent(this, BasePhotoScanActNew::class.java)
        val pi = PendingIntent.getActivity(this, 0, intent, 0)

        val builder = NotificationCompat.Builder(this)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.app_service_scanning_data))
            .setContentIntent(pi)

        // Channels exist only from Android O, and this matches the channel created in
        // startForegroundNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId)
        }
        return builder.build()
    }

    private fun startForegroundNotification() {
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        }

        // This runs from onCreate, so the service is in the foreground before onHandleIntent
        // starts. The notification id is 1.
        startForeground(1, createNotification())

    }

}
