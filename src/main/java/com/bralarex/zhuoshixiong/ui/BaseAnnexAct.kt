/*
 * A base list screen for chat attachments that lets the user pick items and export them once a
 * paid permission is granted. The item click handler and the select-all button both edit one
 * shared selectedList, and each edit updates the select-all label, the export button's enabled
 * state and the navigation title. The export button calls the PermissionPresenter, whose AuthFlow
 * shows a license prompt or, when done, calls exportFile, which starts an ExportTask. The nav bar,
 * the bottom layout and the data-load callback must run in that order before any selection,
 * because they assign the lateinit views and the presenter.
 */
package com.bralarex.zhuoshixiong.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView

import app.ui.util.FontSizeResolver
import app.ui.util.TextSize
import app.ui.util.applyTextSize as setTextSize
import app.ui.util.dpToPx as dp
import app.ui.util.weakClick as onWeakClick
import app.ui.util.percentHeight
import app.ui.util.percentWidth
import app.ui.util.colorOf as resolveColor
import app.ui.util.weakRef as weak
import app.api.internal.AnalysisDaoProvider
import app.auth.prompt.AuthFlow
import app.auth.prompt.LoadMode
import app.auth.prompt.PermissionPresenter
import app.export.task.ExportTask

import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.CustomView.StateButton
import com.bralarex.zhuoshixiong.bo.AnalysisType
import com.bralarex.zhuoshixiong.bo.ChatAttachment
import com.bralarex.zhuoshixiong.bo.MsgType
import com.bralarex.zhuoshixiong.bo.ZsxPermission
import com.bralarex.zhuoshixiong.ui.custom.ZsxTip
import com.quanelia.klib.ui.adapter.HolderBo
import com.quanelia.klib.ui.navigate.NavigateBar

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

abstract class BaseAnnexAct<CELL : HolderBo> : BaseListAct<ChatAttachment, CELL>("", false, ""), AnalysisDaoProvider {

    val topTitle: String = ""

    /**
     * Each cell's checked state comes from a contains check on selectedList, so it matches by
     * ChatAttachment equality and not by position.
     */
    override fun bindCell(cell: CELL, bo: ChatAttachment, index: Int) {
        onAnnexSelectChanged(cell, bo, index, selectedList.contains(bo))
    }

    /**
     * Hook that subclasses override to draw a cell as checked or unchecked; by default it does
     * nothing.
     */
    open fun onAnnexSelectChanged(cell: CELL, bo: ChatAttachment, index: Int, checked: Boolean) {
    }

    override fun onItemClick(bo: ChatAttachment, index: Int) {
        selectAnnex(bo, index)
    }

    private val selectAllText: String
        get() = "全选"

    private val cancelText: String
        get() = "取消"

    lateinit var selectOptBtn: TextView
    lateinit var exportBtn: Button

    val msgType: MsgType = MsgType.PHOTO
    /**
     * This list holds the current selection and is also the list passed to ExportTask.execute. It
     * is cleared on every data load.
     */
    private val selectedList = ArrayList<ChatAttachment>()
    /**
     * Holds the running export so that back presses and repeat exports can see its running flag
     * and cancel it.
     */
    private var exportTask: ExportTask? = null

    /**
     * Adds a title bar only when topTitle is not empty; otherwise the creator returns null and no
     * top view is added.
     */
    override fun getTopLayoutCreator(): _RelativeLayout.() -> View? = {
            if (topTitle.length > 0) {
                textView(topTitle) {
                    textColor = Color.WHITE
                    setTextSize(TextSize.SLIGHTLY_BIG)
                    gravity = Gravity.CENTER
                    backgroundColor = resolveColor(R.color.colorPrimary)
                }.lparams(matchParent, percentHeight(0.05f)) {}
            } else null
        }

    override fun onNavBarReady(navView: NavigateBar) {
        navView.also {
            // The select-all label starts invisible, and onDataLoaded shows it once at least one
            // item is loaded.
            selectOptBtn = it.addRightTxt(selectAllText, Color.parseColor("#35343D"), FontSizeResolver.resolve(TextSize.NORMAL)) {}
            selectOptBtn.visibility = View.INVISIBLE
            selectOptBtn.onWeakClick(this@BaseAnnexAct) {
                // The label works as the mode flag: showing the select-all text means the next tap
                // selects every item in dataSource, and otherwise the tap clears the selection.
                if (it.selectOptBtn.text == selectAllText) {
                    it.selectedList.clear()
                    it.selectedList.addAll(it.listView.dataSource)
                    it.selectOptBtn.text = cancelText
                } else {
                    it.selectedList.clear()
                    it.selectOptBtn.text = selectAllText
                }
                updateTitle()
                it.exportBtn.setEnabled(selectedList.size > 0)
                it.listView.refreshAdapter()
            }
        }

        // Maps the message type to the permission that must be bought; OTHER shares the photo
        // permission, and any other type falls back to the file permission.
        val payMode = when (msgType) {
            MsgType.PHOTO -> ZsxPermission.WX_PHOTO
            MsgType.VOICE -> ZsxPermission.WX_VOICE
            MsgType.VIDEO -> ZsxPermission.WX_VIDEO
            MsgType.OTHER -> ZsxPermission.WX_PHOTO
            else -> ZsxPermission.WX_FILE
        }
        // The presenter and the flow point at each other. The flow gets the presenter as its
        // executor, and the presenter's handler is the flow. This lets checkAuthorization lead
        // either to the license prompt or to exportFile.
        permissionExcutor = PermissionPresenter(payMode)
        val authFlow = AuthFlow(this, permissionExcutor)
        authFlow.setExecutor(permissionExcutor.weak())
        authFlow.onAuthorized(this) { host, anth ->
            authFlow.showLicensePrompt(anth)
        }
        authFlow.onDone(this) {
            it.exportFile()
        }
        permissionExcutor.handler = authFlow

    }

    /**
     * Every load resets the selection and disables export. The top and bottom bars are hidden for
     * an empty result, but the select-all label is only ever made visible here.
     */
    override fun onDataLoaded(mode: LoadMode, dataSource: List<ChatAttachment>) {
        if (dataSource.size > 0) {
            selectOptBtn.visibility = View.VISIBLE
            listView.topLayout?.visibility = View.VISIBLE
            listView.bottomLayout?.visibility = View.VISIBLE
        } else {
            listView.topLayout?.visibility = View.GONE
            listView.bottomLayout?.visibility = View.GONE
        }
        selectedList.clear()
        exportBtn.setEnabled(false)
        selectOptBtn.text = selectAllText
        updateTitle()
    }

    private fun updateTitle() {
        // For example, with 2 items selected the title becomes the count text ending in 2; with
        // none selected it goes back to navTitle.
        navView.title = if (selectedList.size > 0) "已选择数量:${selectedList.size}" else navTitle
    }

    /**
     * Always returns true. While an export is running, the activity closes only if the dialog
     * callback gets true, and that also cancels the task.
     */
    override fun handleBack(): Boolean {
        if (exportTask?.running?.get() ?: false) {
            ZsxTip(this).showChooseDialog("导出任务",
                    "您有正在进行的导出任务,退出后任务将会取消,确认退出吗?",
                    "再等等", "退出") {
                if (it) {
                    clearExportTask()
                    finish()
                }
            }
            return true
        }
        finish()
        return true
    }

    /**
     * Assigned in onNavBarReady; onActivityResult and the export button use it and need that call
     * to have happened first.
     */
    lateinit var permissionExcutor: PermissionPresenter


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // After a successful return from the pay screen, authorization is checked again, so the
        // flow can go on to export.
        if (requestCode == BasePayAct.payRequestCode() && resultCode == Activity.RESULT_OK) {
            permissionExcutor.checkAuthorization()
        }
    }


    override fun getBottomLayoutCreator(): _RelativeLayout.() -> View = {
            verticalLayout {
                backgroundColor = Color.parseColor("#F6F6F9")
                view { backgroundResource = R.color.colorLineGray }.lparams(matchParent, 1) {}
                // The export button starts disabled and is enabled only when at least one item is
                // selected.
                exportBtn = ankoView({ ctx -> StateButton(ctx) }, 0) {
                    text = "导 出"
                    isEnabled = false
                    // The corner radius is read from a string resource and parsed with toFloat,
                    // which throws if the resource is not numeric.
                    radius = dp(context.resources.getString(R.string.btn_radius).toFloat())
                    normalTextColor = Color.WHITE
                    pressedBackgroundColor = resolveColor(R.color.colorPrimary)
                    normalBackgroundColor = resolveColor(R.color.colorPrimary)
                    pressedTextColor = resolveColor(R.color.colorLightWhite)
                    unableBackgroundColor = resolveColor(R.color.alphColorPrimary)
                    unableTextColor = Color.WHITE
                    gravity = Gravity.CENTER
                    verticalPadding = percentHeight(0.01f)
                    setTextSize(TextSize.BIG)

                }.lparams(matchParent, percentHeight(0.06f)) {
                    horizontalMargin = percentWidth(0.05f)
                    verticalMargin = percentHeight(0.01f)
                }

                // A running export needs confirmation first. Confirming cancels the old task and
                // restarts the same authorization path that a first export takes.
                exportBtn.onWeakClick(this@BaseAnnexAct) { act ->
                    if (act.exportTask?.running?.get() ?: false) {
                        ZsxTip(act).showChooseDialog("导出任务",
                                "您有正在进行的导出任务,重新开启任务后原任务将会取消,确认重新导出吗?",
                                "再等等", "确认导出") {
                            if (it) {
                                act.clearExportTask()
                                act.permissionExcutor.checkAuthorization()
                            }
                        }
                    } else {
                        act.permissionExcutor.checkAuthorization()
                    }

                }
            }.lparams(matchParent, wrapContent) {
                alignParentBottom()
            }
        }

    /**
     * Cancelling only sets the task's cancelled flag and drops the reference, so stopping depends
     * on the task checking that flag.
     */
    private fun clearExportTask() {
        exportTask?.apply {
            cancelled?.set(true)
        }
        exportTask = null
    }


    /**
     * Runs only after the storage write permission is granted. It records an analytics event for
     * the known types, with no event for OTHER, and then starts a new task on the live
     * selectedList. When the task reports success, selectAnnex(null) refreshes the whole list.
     */
    fun exportFile() {
        checkPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            when (msgType) {
                MsgType.PHOTO -> analysisDao.trackEventOfType("图片", AnalysisType.WeChat)
                MsgType.VIDEO -> analysisDao.trackEventOfType("视频", AnalysisType.WeChat)
                MsgType.VOICE -> analysisDao.trackEventOfType("语音", AnalysisType.WeChat)
                MsgType.FILE -> analysisDao.trackEventOfType("附件", AnalysisType.WeChat)
                else -> {

                }
            }
            exportTask = ExportTask(this, msgType) {
                if (it) {
                    selectAnnex(null)
                }
            }
            exportTask?.execute(selectedList)
        }
    }

    /** Toggles the selection of [bo]; a negative [index] refreshes the whole list. */
    fun selectAnnex(bo: ChatAttachment?, index: Int = -1) {
        // A null bo skips the toggle, so the call only syncs the label, the export button, the
        // title and the list with the current selection.
        bo?.apply {
            if (selectedList.contains(bo)) {
                selectedList.remove(bo)
            } else {
                selectedList.add(bo)
            }
        }
        // Example: with 3 loaded items and 2 selected, tapping the third makes the sizes 3 and 3,
        // so the label switches to the cancel text. An empty list with no selection also counts as
        // equal here.
        if (selectedList.size == listView.dataSource.size) {
            selectOptBtn.text = cancelText
        } else {
            selectOptBtn.text = selectAllText
        }
        exportBtn.isEnabled = selectedList.size > 0
        updateTitle()
        // A real index refreshes only that row, while the default -1 refreshes the whole adapter.
        if (index >= 0) {
            listView.notifyItemChanged(index)
        } else {
            listView.refreshAdapter()
        }
    }
}
