/*
 * Exports the scanned files of one media type to external storage, reports progress, and then
 * shows a result screen. getContentBuilder turns the export service's scan files into
 * ChatAttachment entries in the same order and builds the layout. After a delay and a storage
 * permission request, it calls checkSpaceAndExport. That method checks free space, picks a target
 * directory and starts a worker thread, which saves each attachment not yet restored, counts
 * successes and collects restore records. The worker, or exit() when the page is left early, saves
 * those records. The flags cancelled and exporting coordinate the worker with finish() and exit().
 */
package com.bralarex.zhuoshixiong.ui.activity

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import app.api.internal.ConfigDaoProvider
import app.api.internal.FileHost
import app.api.internal.ScanDaoProvider
import app.auth.prompt.IntentExtras
import app.calendar.NoOpReceiverBlock
import app.ui.util.DimenHelper
import app.ui.util.TextSize
import app.ui.util.applyTextSize
import app.ui.util.colorOf as compatColor
import app.ui.util.percentHeight as heightRatio
import app.ui.util.runDelayed as light
import app.ui.util.weakClick as onWeakClick
import app.ui.util.dpToPx as scaledSize
import app.ui.util.percentWidth as widthRatio
import app.util.core.showSpan
import app.util.core.span

import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.CustomView.StateButton
import com.bralarex.zhuoshixiong.bo.AnnexRestoreRecord
import com.bralarex.zhuoshixiong.bo.AnnexType
import com.bralarex.zhuoshixiong.bo.ChatAttachment
import com.bralarex.zhuoshixiong.bo.MultiPackage
import com.bralarex.zhuoshixiong.bo.ZsxPermission
import com.bralarex.zhuoshixiong.ui.BaseNavAct
import com.bralarex.zhuoshixiong.ui.BasePayAct
import com.bralarex.zhuoshixiong.ui.custom.ZsxTip
import com.quanelia.klib.ui.setPixelBottomMargin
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
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view

/**
 * The layout views below are assigned inside the builder returned by getContentBuilder, so they
 * must not be touched before that builder has run.
 */
class AnnexExportAct : BaseNavAct("", true), ScanDaoProvider, FileHost, ConfigDaoProvider {

    lateinit var resultLabel: TextView
    lateinit var faceImg: ImageView
    lateinit var backBtn: Button
    lateinit var exportTipLabel: TextView
    lateinit var exportPathLabel: TextView

    /**
     * 待恢复的媒体类型
     */
    val type by lazy {
        // Falls back to PHOTO when the extra is missing or is not an AnnexType.
        intent.getSerializableExtra(IntentExtras.IntentExtraKeys.annexTypeKey()) as? AnnexType ?: AnnexType.PHOTO
    }

    /**
     * Filled once from exportFiles in the same order, so index i in the export loop also points at
     * exportFiles[i].
     */
    val attachments = arrayListOf<ChatAttachment>()
    /**
     * The worker thread adds to this list, and saveRestoreRecords drains it from either the worker
     * or the coroutine in exit(); explicit synchronized blocks on the list keep the copy, save and
     * clear steps together.
     */
    val restoreRecords = Collections.synchronizedList(mutableListOf<AnnexRestoreRecord>())
    /**
     * Holds the absolute path of the target directory, or stays empty if findAnnexFile returned
     * null. It is written by the worker and read on the UI thread by showResult and openFile.
     */
    var exportDir = ""

    /**
     * Counts both newly saved files and files already restored; for example, with 5 attachments, 2
     * already restored, 2 saved and 1 failed, it reaches 4 and the tip reads 4 of 5.
     */
    val successCount = AtomicInteger(0)
    // stops the export thread once the page is being left
    val cancelled = AtomicBoolean(false)
    // true while the export thread is running
    private val exporting = AtomicBoolean(false)
    val exportFiles by lazy { getExportService().getScanFiles() }

    /**
     * Runs on the UI thread once the worker finishes, and clears exporting so that finish() no
     * longer asks for confirmation.
     */
    private fun showResult() {
        exporting.set(false)
        resultLabel.visibility = View.VISIBLE
        faceImg.visibility = View.VISIBLE
        if (!type.hidesCheckButton()) {
            backBtn.visibility = View.VISIBLE
        }
        val exportTip = getString(R.string.over_export)
            .format(successCount.get(), attachments.size)
        exportTipLabel.text = exportTip
        // When nothing succeeded, the path stays hidden and the success title and icon are
        // replaced by failure ones.
        if (successCount.get() > 0) {
            exportPathLabel.visibility = View.VISIBLE
            val storagePath = Environment.getExternalStorageDirectory().path
            val pathTitle = getString(R.string.over_export_path)
            val storageTitle = getString(R.string.storage_card)
            // Shows the storage-card label in place of the storage root; with root
            // /storage/emulated/0 and dir /storage/emulated/0/photo-export/X, the text ends in
            // that label followed by /photo-export/X.
            exportPathLabel.text = pathTitle + exportDir.replace(storagePath, storageTitle, ignoreCase = true)
        } else {
            resultLabel.text = getString(R.string.Recovery_failure)
            faceImg.imageResource = R.drawable.export_fail_icon
        }
    }


    /**
     * Hands the service a snapshot copy and clears the pending list only after saving, so a record
     * is not saved twice; a worker trying to add meanwhile waits on the same lock.
     */
    private fun saveRestoreRecords() {
        synchronized(restoreRecords) {
            val records = arrayListOf<AnnexRestoreRecord>()
            records.addAll(restoreRecords)
            getRestoreService().saveAnnexRecords(type.table, records)
            restoreRecords.clear()
        }
    }

    /**
     * While the worker runs, leaving is confirmed by a dialog; a true answer calls exit(),
     * otherwise the page stays and the export continues.
     */
    override fun finish() {
        if (exporting.get()) {
            ZsxTip(this).showChooseDialog(
                title = getString(R.string.export_task),
                content = getString(R.string.export_task_content),
                maintain = getString(R.string.hold_on),
                cancel = getString(R.string.exit)
            ) {
                if (it) {
                    exit()
                }
            }
        } else {
            exit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            BasePayAct.setselectPackageCode -> {
                // Refreshes the permission state after the package selection screen returns
                // RESULT_OK or the code 1.
                if (resultCode == Activity.RESULT_OK || resultCode == 1) {
                    authState.updatePermission(permissionView.currentPermission())
                    permissionView.refreshPermission()
                }
            }
        }
    }

    /**
     * The permission view holds UNDEFINED while super.onResume runs, and the earlier value is put
     * back afterwards.
     */
    override fun onResume() {
        val permission = permissionView.currentPermission()
        permissionView.changePermission(ZsxPermission.UNDEFINED)
        super.onResume()
        permissionView.changePermission(permission)
    }

    /**
     * Builds the attachment list before returning the layout builder; each attachment's isExist is
     * taken from the scan file's restored flag.
     */
    override fun getContentBuilder(): (_LinearLayout.() -> Unit) {
        getNavView().setTitle(type.descript + getString(R.string.Recovery_export))
        exportFiles.forEach {
            val attachment = ChatAttachment()
            attachment.filePath = it.scanFile.absolutePath
            attachment.name = it.scanFile.name
            attachment.isExist = it.getRestored()
            attachment.type = type.exportType
            attachments.add(attachment)
        }
        return {
            relativeLayout {
                verticalLayout {
                    gravity = Gravity.CENTER
                    faceImg = imageView {
                        // The success icon depends on the package group; for packages in neither
                        // group, no image is set here.
                        authState.ifPackage(MultiPackage.ZSX, MultiPackage.WXHFDS, MultiPackage.JSSJHF, MultiPackage.LTJLHF) {
                            imageResource = R.drawable.buy_icon_succeed
                        }
                        authState.ifPackage(MultiPackage.TPHFGJ, MultiPackage.TPHFZS) {
                            imageResource = R.drawable.export_success_icon
                        }
                        visibility = View.GONE
                    }.lparams()
                    resultLabel = textView(context.getString(R.string.Successful_recovery)) {
                        visibility = View.GONE
                        textColor = Color.BLACK
                        applyTextSize(this, TextSize.BIG)
                        paint.isFakeBoldText = true
                    }.lparams {
                        setPixelTopMargin(115)
                        setPixelBottomMargin(30)
                    }
                    exportTipLabel = textView(context.getString(R.string.exportTip)) {
                        textColor = Color.parseColor("#716F81")
                        applyTextSize(this, TextSize.SLIGHTLY_BIG)
                    }.lparams {
                        setPixelVerticalMargin(30)
                    }
                    exportPathLabel = textView(context.getString(R.string.exportPath)) {
                        visibility = View.GONE
                        textColor = Color.parseColor("#716F81")
                        applyTextSize(this, TextSize.SLIGHTLY_BIG)
                    }.lparams()
                    backBtn = ankoView({ StateButton(it) }, 0) {
                        text = context.getString(R.string.Go_check)
                        visibility = View.GONE
                        // The corner radius comes from a string resource parsed as a float and
                        // then scaled with dpToPx.
                        setRadius(scaledSize(context.resources.getString(R.string.btn_radius).toFloat()))
                        setNormalTextColor(Color.WHITE)
                        setPressedBackgroundColor(compatColor(this@AnnexExportAct, R.color.colorPrimary))
                        setNormalBackgroundColor(compatColor(this@AnnexExportAct, R.color.colorPrimary))
                        setPressedTextColor(compatColor(this@AnnexExportAct, R.color.colorLightWhite))
                        setUnableBackgroundColor(compatColor(this@AnnexExportAct, R.color.alphColorPrimary))
                        setUnableTextColor(Color.WHITE)
                        gravity = Gravity.CENTER
                        verticalPadding = heightRatio(0.01f)
                        applyTextSize(this, TextSize.BIG)
                        // The check button opens the export directory only for the four listed
                        // packages.
                        onWeakClick(this@AnnexExportAct) {
                            authState.ifPackage(MultiPackage.ZSX, MultiPackage.WXHFDS, MultiPackage.JSSJHF, MultiPackage.LTJLHF) {
                                openFile(exportDir)
                            }
                        }
                    }.lparams(widthRatio(0.5f), heightRatio(0.06f)) {
                        setPixelTopMargin(84)
                    }
                    // An empty spacer that pushes the content above the vertical centre.
                    view().lparams(DimenHelper.horizontalPx(10), DimenHelper.verticalPx(300))
                }.lparams {
                    centerInParent()
                }
            }.lparams(matchParent, matchParent)
            // Export starts only inside the permission callback, 500 ms after the layout is built.
            light(500) {
                permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                    checkSpaceAndExport()
                }
            }
        }
    }

    private fun checkSpaceAndExport() {
        // A non-null result means there is not enough space; its two values fill the message, and
        // no export starts.
        val spaceInfo = getExportService().packAttachments(attachments)
        if (spaceInfo != null) {
            ZsxTip(this).showTipDialog(
                title = getString(R.string.not_enough_space),
                content = getString(R.string.export_tip_content).format(spaceInfo.first, spaceInfo.second),
                tipTxt = getString(R.string.I_know_)
            ) {}
            return
        }
        // The default folder is photo-export/<type description>; two packages replace it with
        // fixed folder names.
        var downName = "photo-export" + File.separator + type.descript
        authState.ifPackage(MultiPackage.TPHFGJ) { downName = "手机照片恢复管家" }
        authState.ifPackage(MultiPackage.TPHFZS) { downName = "照片恢复助手" }
        var dir = getExportService().findAnnexFile(downName, true)
        exportDir = dir?.absolutePath ?: ""
        // Set before the thread starts, so a back press during export already triggers the
        // confirmation dialog.
        exporting.set(true)
        thread {
            // cancelled is checked before each attachment, so an attachment whose save has begun
            // still finishes after exit().
            attachments.forEachIndexed { index, attachment ->
                if (cancelled.get()) {
                    return@thread
                }
                // Posts progress to the UI thread, with the 1-based position coloured; the third
                // of 10 shows as ( 3 / 10 ).
                light {
                    val content = span(getString(R.string.Restoring_for_you) + type.descript + "( ", NoOpReceiverBlock())
                    content.append(span((index + 1).toString()) {
                        foregroundColor = compatColor(this@AnnexExportAct, R.color.colorPrimary)
                    })
                    content.append(" / " + attachments.size + " )")
                    showSpan(exportTipLabel, content)
                }
                // Attachments already restored count as successes without being copied again.
                if (!attachment.isExist) {
                    // A non-null pair gives the directory actually used and the saved file name;
                    // the directory is carried forward so later saves use the same place.
                    val pair = getExportService().saveAttachment(this, attachment, dir)
                    if (pair != null) {
                        dir = pair.first
                        exportDir = pair.first.absolutePath
                        successCount.addAndGet(1)
                        // getOrNull leaves the scan file untouched if the two lists ever differ in
                        // length.
                        exportFiles.getOrNull(index)?.setRestored(true)
                        synchronized(restoreRecords) {
                            restoreRecords.add(
                                AnnexRestoreRecord(
                                    attachment.truePath,
                                    pair.first.absolutePath + File.separator + pair.second
                                )
                            )
                        }
                        // A record added after exit() has saved the pending ones is saved here.
                        if (cancelled.get()) saveRestoreRecords()
                    }
                } else {
                    successCount.addAndGet(1)
                }
            }
            // After cancelling, exit() and the loop above save the records.
            if (!cancelled.get()) {
                // This text is soon replaced by the summary that showResult writes to the same
                // label; the records are saved on this worker thread before the result is posted.
                light {
                    exportTipLabel.text = getString(R.string.export_success)
                }
                saveRestoreRecords()
                light {
                    showResult()
                }
            }
        }
    }

    /**
     * Sets cancelled first so the worker stops at its next check, and reports RESULT_OK to the
     * caller if anything was exported.
     */
    private fun exit() {
        cancelled.set(true)
        if (successCount.get() > 0) {
            setResult(Activity.RESULT_OK)
        }
        // Pending records are saved on a background dispatcher behind a loading dialog;
        // super.finish() is called only after the save completes, which skips the confirmation in
        // finish().
        if (restoreRecords.size > 0) {
            val dialog = ZsxTip(this).showLoadingDialog()
            val task = async(DefaultDispatcher) {
                saveRestoreRecords()
            }
            launch(UI) {
                task.await()
                dialog?.dismiss()
                super.finish()
            }
        } else {
            super.finish()
        }
    }

    /**
     * 打开文件
     */
    private fun openFile(dir: String) {
        // Returns without any feedback when the directory does not exist, such as when exportDir
        // stayed empty.
        val file = File(dir)
        if (!file.exists()) {
            return
        }
        val intent = Intent()
        // Sends a file URI with a wildcard type; if no activity can handle it, the exception is
        // only printed.
        intent.action = Intent.ACTION_GET_CONTENT
        val uri = Uri.fromFile(file)
        intent.setDataAndType(uri, "*/*")
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

}
