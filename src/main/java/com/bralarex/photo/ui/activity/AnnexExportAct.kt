/*
 * Shows a screen that copies a list of scanned files to an export folder on a background thread,
 * reports progress as it goes, and then shows a result. The file list is turned into attachments
 * when the layout is built. After a storage permission request, the export loop runs and queues
 * one restore record for each file it exports. Those records are saved in batches by a method that
 * both the loop and the exit path call, under one shared lock. Leaving while an export runs first
 * asks the user to confirm. The exit then sets a stop flag, saves any queued records and returns
 * RESULT_OK if at least one file counted as exported.
 */
package com.bralarex.photo.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Environment
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.util.LogTarget
import app.ui.util.colorOf
import app.ui.util.runDelayed as doOnLayout
import app.ui.util.dpToPx
import app.ui.util.weakClick as onWeakClick
import app.ui.util.runDelayed as runOnUi
import app.ui.util.percentHeight as screenHeight
import app.ui.util.percentWidth as screenWidth
import app.ui.util.weakRef
import app.ui.util.LogUtils
import app.ui.util.TextSize as FontSize
import app.ui.util.DimenHelper as PixelScaler
import app.ui.util.applyTextSize as style
import app.util.core.showSpan as into
import app.util.core.span
import app.util.core.SpanStyles
import app.api.internal.AnalysisDaoProvider
import app.api.internal.ConfigDaoProvider
import app.api.internal.payManager
import app.api.internal.FileHost
import app.api.internal.ScanDaoProvider
import app.auth.prompt.IntentExtras
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.CustomView.StateButton
import com.bralarex.zhuoshixiong.bo.AnnexRestoreRecord
import com.bralarex.zhuoshixiong.bo.AnnexType
import com.bralarex.zhuoshixiong.bo.AnnexTypeDescript
import com.bralarex.zhuoshixiong.bo.ChatAttachment
import com.bralarex.zhuoshixiong.bo.FeedBackInfo
import com.bralarex.zhuoshixiong.bo.MultiPackage
import com.bralarex.zhuoshixiong.bo.ScanFile
import com.bralarex.zhuoshixiong.bo.ZsxPermission
import com.bralarex.zhuoshixiong.ui.BaseNavAct
import com.bralarex.zhuoshixiong.ui.BasePayAct
import com.bralarex.zhuoshixiong.ui.custom.ZsxTip
import com.bralarex.zhuoshixiong.ui.activity.RecoverdAct
import com.quanelia.klib.ui.setPixelBottomMargin
import com.quanelia.klib.ui.setPixelHorizontalMargin
import com.quanelia.klib.ui.setPixelTopMargin
import com.quanelia.klib.ui.setPixelVerticalMargin
import java.io.File
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import kotlinx.coroutines.experimental.DefaultDispatcher
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.lines
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view

class AnnexExportAct : BaseNavAct("", true), FileHost, ScanDaoProvider, ConfigDaoProvider, AnalysisDaoProvider {
    /**
     * Falls back to AnnexType.PHOTO when the intent has no AnnexType under IntentExtras.typeKey.
     */
    val type: AnnexType by lazy { intent.getSerializableExtra(IntentExtras.typeKey) as? AnnexType ?: AnnexType.PHOTO }
    /**
     * Read by index in parallel with attachments, so the export loop can mark the source file
     * restored at the same position.
     */
    val exportFiles: List<ScanFile> by lazy { exportHelper.getScanFiles() }
    val attachments = ArrayList<ChatAttachment>()
    /**
     * The export thread adds records here and flushExportTasks drains them, both inside
     * synchronized(pendingRecords).
     */
    val pendingRecords = Collections.synchronizedList(ArrayList<AnnexRestoreRecord>())
    var exportPath = ""
    /**
     * These three flags and counters are written by the export thread and read on the UI thread.
     */
    var successCount = AtomicInteger(0)
    var stopLoading = AtomicBoolean(false)
    var isExporting = AtomicBoolean(false)

    lateinit var faceImg: ImageView
    lateinit var backBtn: Button
    lateinit var resultLabel: TextView
    lateinit var exportTipLabel: TextView
    lateinit var exportPathLabel: TextView

    /**
     * Setting stopLoading first makes the export thread return at its next file. Queued records
     * are saved off the UI thread behind a loading dialog, and only then does super.finish() run.
     * This bypasses the confirmation in the overridden finish().
     */
    private fun exitExport() {
        stopLoading.set(true)
        if (successCount.get() > 0) setResult(Activity.RESULT_OK)
        if (pendingRecords.size > 0) {
            val dialog = ZsxTip(this).showLoadingDialog()
            val flushTask = async(DefaultDispatcher) { flushExportTasks() }
            launch(UI) {
                flushTask.await()
                dialog?.dismiss()
                super.finish()
            }
        } else super.finish()
    }

    /**
     * Copies the queue and clears it while holding the lock, so a record added during the save
     * waits and is kept for the next flush.
     */
    private fun flushExportTasks() {
        synchronized(pendingRecords) {
            val arr = ArrayList<AnnexRestoreRecord>()
            arr.addAll(pendingRecords)
            recordStore.saveAnnexRecords(type.table, arr)
            pendingRecords.clear()
        }
    }

    /**
     * While an export runs, the activity closes only if the confirmation dialog's callback reports
     * true. Otherwise it closes at once.
     */
    override fun finish() {
        if (isExporting.get()) {
            val tip = ZsxTip(this)
            tip.showChooseDialog(getString(R.string.export_task),
                    getString(R.string.export_task_content),
                    getString(R.string.hold_on), getString(R.string.exit)) { isOk ->
                if (isOk) {
                    exitExport()
                }
            }
        } else exitExport()
    }

    /**
     * Marks the export as finished and reveals the hidden result views.
     */
    private fun showResult() {
        isExporting.set(false)
        resultLabel.visibility = View.VISIBLE
        faceImg.visibility = View.VISIBLE
        backBtn.visibility = View.VISIBLE

        // The first number counts both newly exported files and files already restored, and the
        // second is all attachments. For example, 7 of 10 exported gives 7 and 10.
        exportTipLabel.text = String.format(getString(R.string.over_export), successCount.get(), attachments.size)
        if (successCount.get() > 0) {
            exportPathLabel.visibility = View.VISIBLE
            val exStoragePath = Environment.getExternalStorageDirectory().path
            // The external storage prefix is replaced without regard to case. For example, a path
            // of "/storage/emulated/0/photos" under root "/storage/emulated/0" becomes the
            // storage_card label followed by "/photos".
            val path = getString(R.string.over_export_path) + exportPath.replace(exStoragePath, getString(R.string.storage_card), true)
            exportPathLabel.text = path
        } else {
            resultLabel.text = getString(R.string.Recovery_failure)
            faceImg.imageResource = R.drawable.export_fail_icon
        }
    }

    /**
     * Returning false here before super.handleBack() keeps the screen open while the feedback
     * dialog is showing. The dialog's callback then calls finish().
     */
    override fun handleBack(): Boolean {
        if (showFeedbackIfNeeded()) return false
        return super.handleBack()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of either RESULT_OK or 1 from the pay screen grants the permission and
        // refreshes the view.
        if (requestCode == BasePayAct.requestCode && (resultCode == Activity.RESULT_OK || resultCode == 1)) {
            payManager.applyPermission(permissionView.permission)
            permissionView.refreshPermission()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && showFeedbackIfNeeded()) return false
        return super.onKeyDown(keyCode, event)
    }

    /**
     * super.onResume() runs while permissionView holds ZsxPermission.UNDEFINED, and the earlier
     * value is put back afterwards.
     */
    override fun onResume() {
        val permission = permissionView.permission
        permissionView.setPermission(ZsxPermission.UNDEFINED)
        super.onResume()
        permissionView.setPermission(permission)
    }

    /**
     * The title and the attachment list are set when this method is called. The returned lambda
     * builds the views later.
     */
    override fun getContentBuilder(): _LinearLayout.() -> Unit {
        navView.setTitle(getString(AnnexTypeDescript(type).resId) + getString(R.string.Recovery_export))
        for (file in exportFiles) {
            val attachment = ChatAttachment()
            attachment.filePath = file.scanFile.absolutePath
            attachment.name = file.scanFile.name
            // Files already marked restored get isExist set, so the export loop counts them
            // without copying them again.
            attachment.isExist = file.getRestored()
            attachment.type = type.exportType
            attachments.add(attachment)
        }
        return {
            relativeLayout {
                verticalLayout {
                    gravity = Gravity.CENTER
                    faceImg = imageView {
                        // The icon depends on which package is available. If none of these six is
                        // available, no image is set.
                        payManager.onPackagesAvailable(MultiPackage.ZSX, MultiPackage.WXHFDS, MultiPackage.JSSJHF) {
                            imageResource = R.drawable.buy_icon_succeed
                        }
                        payManager.onPackagesAvailable(MultiPackage.TPHFGJ, MultiPackage.TPHFZS, MultiPackage.TP_OVERSEAS) {
                            imageResource = R.drawable.export_success_icon
                        }
                        visibility = View.GONE
                    }.lparams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    resultLabel = textView(getString(R.string.Successful_recovery)) {
                        visibility = View.GONE
                        textColor = 0xFF000000.toInt()
                        style(FontSize.BIG)
                        paint.isFakeBoldText = true
                    }.lparams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) {
                        setPixelTopMargin(115)
                        setPixelBottomMargin(30)
                    }

                    exportTipLabel = textView(getString(R.string.exportTip)) {
                        textColor = Color.parseColor("#716F81")
                        style(FontSize.SLIGHTLY_BIG)
                    }.lparams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) {
                        setPixelVerticalMargin(30)
                    }

                    exportPathLabel = textView(getString(R.string.exportPath)) {
                        visibility = View.GONE
                        lines = 2
                        textColor = Color.parseColor("#716F81")
                        style(FontSize.SLIGHTLY_BIG)
                    }.lparams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) {
                        setPixelHorizontalMargin(60)
                    }

                    // The button is hidden until showResult. Its click opens RecoverdAct only for
                    // the three packages listed.
                    backBtn = ankoView({ StateButton(it) }, 0) {
                        visibility = View.GONE

                        text = getString(R.string.Go_check)
                        setRadius(dpToPx(context.resources.getString(R.string.btn_radius).toFloat()))
                        setNormalTextColor(Color.WHITE)
                        setPressedBackgroundColor(colorOf(R.color.colorPrimary))
                        setNormalBackgroundColor(colorOf(R.color.colorPrimary))
                        setPressedTextColor(colorOf(R.color.colorLightWhite))
                        setUnableBackgroundColor(colorOf(R.color.alphColorPrimary))
                        setUnableTextColor(Color.WHITE)
                        gravity = Gravity.CENTER
                        verticalPadding = screenHeight(0.01f)
                        style(FontSize.NORMAL)
                        onWeakClick(this@AnnexExportAct) {
                            payManager.onPackagesAvailable(MultiPackage.TPHFGJ, MultiPackage.TPHFZS, MultiPackage.TP_OVERSEAS) {
                                startActivity<RecoverdAct>()
                            }
                        }
                    }.lparams(screenWidth(0.5f), screenHeight(0.06f)) {
                        setPixelTopMargin(84)
                    }

                    // A fixed-size empty view that acts as a spacer at the bottom of the centred
                    // column.
                    view().lparams(PixelScaler.scaleWidth(10), PixelScaler.scaleHeight(300))
                }.lparams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) { addRule(RelativeLayout.CENTER_IN_PARENT) }
            }.lparams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            // The callback holds only a weak reference, so a delayed permission callback does not
            // keep a closed activity alive.
            doOnLayout(500L) {
                val reference = this@AnnexExportAct.weakRef()
                runForPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                    reference.get()?.startExport()
                }
            }
        }
    }

    /**
     * Stops before any copying if checkSpace returns a pair, whose two values are shown in the
     * not-enough-space message. Otherwise it starts a thread that walks the attachments in order.
     */
    private fun startExport() {
        val tip = exportHelper.checkSpace(attachments)
        if (tip != null) {
            ZsxTip(this).showTipDialog(getString(R.string.not_enough_space),
                    String.format(getString(R.string.export_tip_content), tip.first, tip.second),
                    getString(R.string.I_know_)) {}
            return
        }

        // Export folder name depends on the app flavour
        var secondPath = "photo-export${File.separator}${getString(AnnexTypeDescript(type).resId)}"
        // These checks run in order, so when more than one package is available, the last match
        // sets the folder name.
        payManager.onPackagesAvailable(MultiPackage.TPHFGJ) { secondPath = "手机照片恢复管家" }
        payManager.onPackagesAvailable(MultiPackage.TPHFZS) { secondPath = "照片恢复助手" }
        payManager.onPackagesAvailable(MultiPackage.TP_OVERSEAS) { secondPath = "photos" }

        // exportPath becomes empty when makePath returns null.
        var targetPath = exportHelper.makePath(secondPath, true)
        exportPath = targetPath?.absolutePath ?: ""
        isExporting.set(true)
        thread {
            // The loop checks stopLoading before each file, so a stop takes effect between files
            // and never part-way through a copy.
            for ((index, attachment) in attachments.withIndex()) {
                if (stopLoading.get()) {
                    return@thread
                }
                runOnUi {
                    // Shows the position as one-based over the total. For example, index 2 of 10
                    // attachments reads "( 3 / 10 )", with the 3 in the primary colour.
                    val progress = span(getString(R.string.Restoring_for_you) + getString(AnnexTypeDescript(type).resId) + "( ", SpanStyles.plain)
                    progress.append(span("${index + 1}") {
                        color(colorOf(R.color.colorPrimary))
                    })
                    progress.append(" / ${attachments.size} )")
                    into(exportTipLabel, progress)
                }
                if (!attachment.isExist) {
                    // A null result means this file was not exported. It is not counted and no
                    // record is queued for it.
                    val exportResult = exportHelper.exportAttachment(this, attachment, targetPath)
                    if (exportResult != null) {
                        // Later files are exported to the folder returned for this one, and the
                        // path shown in the result follows it.
                        targetPath = exportResult.first
                        exportPath = exportResult.first.absolutePath
                        successCount.set(successCount.get() + 1)
                        exportFiles.getOrNull(index)?.setRestored(true)
                        val logMsg = "========================>$index"
                        val logTarget = LogTarget.CONSOLE
                        when (logTarget) {
                            LogTarget.CONSOLE -> LogUtils.console(AnnexExportAct::class.simpleName, logMsg)
                            LogTarget.LOCAL -> LogUtils.local(AnnexExportAct::class.simpleName, logMsg)
                            LogTarget.BOTH -> LogUtils.both(AnnexExportAct::class.simpleName, logMsg)
                        }
                        synchronized(pendingRecords) {
                            // Each record pairs the attachment's truePath with the exported folder
                            // joined to the returned file name.
                            pendingRecords.add(AnnexRestoreRecord(
                                    attachment.truePath,
                                    exportResult.first.absolutePath + File.separator + exportResult.second)
                            )
                        }
                        // A record added after exitExport() has saved the queue is saved here.
                        if (stopLoading.get()) flushExportTasks()
                    }
                } else {
                    // Files already restored count toward the success total shown in showResult.
                    successCount.set(successCount.get() + 1)
                }
            }

            // After a stop, exitExport() and the loop above save the records, and no result is
            // shown.
            if (!stopLoading.get()) {
                runOnUi {
                    exportTipLabel.text = getString(R.string.export_success)
                }

                // Any records left in the queue are saved before the result appears.
                flushExportTasks()
                runOnUi {
                    showResult()
                }
            }
        }
    }

    /**
     * Turns feedback off before showing the dialog, so it appears at most once. Returns true when
     * the dialog was shown, which tells the back handlers not to go on.
     */
    fun showFeedbackIfNeeded(): Boolean {
        if (payManager.needsFeedback()) {
            payManager.setFeedbackEnabled(false)
            // The first four options use the default FeedBackInfo constructor, and the last four
            // pass false.
            val feeds = arrayListOf(
                FeedBackInfo(getString(R.string.feed_recovered)),
                FeedBackInfo(getString(R.string.feed_quality)),
                FeedBackInfo(getString(R.string.feed_fast)),
                FeedBackInfo(getString(R.string.feed_reasonable)),
                FeedBackInfo(getString(R.string.feed_not_smooth), false),
                FeedBackInfo(getString(R.string.feed_nophotos_want), false),
                FeedBackInfo(getString(R.string.feed_quality_bad), false),
                FeedBackInfo(getString(R.string.feed_color), false)
            )
            val zsxTip = ZsxTip(this)
            zsxTip.showFeedbackDialog(feeds, getString(R.string.feed_photo_recoverd), true, false) { feedBackList, star ->
                var msg = ""
                // Joins the selected options, each followed by a semicolon. For example, two picks
                // give "a;b;". The star rating is logged with them.
                feedBackList.forEach {
                    if (it.isSelected) msg += "${it.content};"
                }
                analysisDao.trackEventWithDetails("恢复完成页", star.toString(), msg)
                // Goes through the overridden finish(), so an export still running asks for
                // confirmation first.
                finish()
            }
            return true
        } else {
            return false
        }
    }
}
