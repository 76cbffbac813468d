/*
 * Lists photos from a recovered-photo folder in a four-column grid, newest first, and opens a
 * detail screen on tap. initView asks for storage read permission and then calls
 * loadRecoveredPhotos, which picks the folder by package variant and filters the files on a
 * background dispatcher. Back on the UI dispatcher it either fills the list and adds a count to
 * the title, or shows an empty state with a button that leads to recovery. bindCell fills each
 * grid cell with a thumbnail and a size label. Before either back path (handleBack or onKeyDown)
 * goes on, it gives a one-time feedback dialog the chance to show; submitting that dialog finishes
 * the activity.
 */
package com.bralarex.zhuoshixiong.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.internal.AnalysisDaoProvider
import app.api.internal.ConfigDaoProvider
import app.api.internal.FileHost
import app.annex.holder.PhotoItemHolder
import app.ui.nav.AppRouter
import app.ui.nav.HomeEntry as PageRoute
import app.auth.prompt.IntentExtras
import app.auth.prompt.LoadMode
import app.auth.prompt.LoadingHandler
import app.ui.util.DimenHelper
import app.ui.util.Resolution
import app.ui.util.TextSize
import app.ui.util.textStyle
import app.storage.formatSize
import app.ui.util.percentWidth as dip
import app.ui.util.onMyClick as onThrottledClick
import app.ui.util.percentHeight as paramsDip
import app.ui.util.dpToPx as viewDip
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.CustomView.StateButton
import com.bralarex.zhuoshixiong.MyApplication
import com.bralarex.zhuoshixiong.bo.AnnexType
import com.bralarex.zhuoshixiong.bo.FeedBackInfo
import com.bralarex.zhuoshixiong.bo.MultiPackage
import com.bralarex.zhuoshixiong.bo.PhotoVipType
import com.bralarex.zhuoshixiong.ui.BaseListAct
import com.bralarex.zhuoshixiong.ui.BasePayAct
import com.bralarex.zhuoshixiong.ui.custom.ZsxTip
import kotlinx.coroutines.experimental.DefaultDispatcher
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.internals.AnkoInternals
import java.io.File

class RecoverdAct : BaseListAct<File, PhotoItemHolder>(MyApplication.getString(R.string.Restored_photo), true), ConfigDaoProvider,
    AnalysisDaoProvider, FileHost {

    override val resolution: Resolution = Resolution._1080P

    /**
     * The loading dialog opened first is dismissed only at the end of the UI coroutine, after
     * either result branch has run.
     */
    private fun loadRecoveredPhotos() {
        val loadTip = ZsxTip(this).showLoadingDialog()
        var path = "photo-export" + File.separator + AnnexType.PHOTO.descript
        // The path starts as the default export folder and each ifPackage block may overwrite it,
        // so if more than one block runs, the last assignment stands.
        authState.ifPackage(MultiPackage.TPHFGJ){
            path = "手机照片恢复管家"
        }
        authState.ifPackage(MultiPackage.TPHFZS){
            path = "照片恢复助手"
        }
        authState.ifPackage(MultiPackage.TP_OVERSEAS){
            //外文版的源
            path = "photos"
        }
        // If no folder is found, loadDir is null, files becomes null and the list stays empty,
        // which leads to the empty-state branch.
        val loadDir = getPhotoLoader().findAnnexFile(path, true)
        val deferred = async(DefaultDispatcher) {
            val files = loadDir?.listFiles()
            Log.e("sss", "photo nums===>${files?.size}")
            var list = emptyList<File>()
            if (files != null && files.isNotEmpty()) {
                // Files of 1024 bytes or less are dropped (a 1024-byte file is skipped, a
                // 1025-byte one kept), then the rest are sorted by lastModified so the newest
                // comes first.
                list = files.filter {
                    return@filter it.length() > 1024
                }.sortedByDescending { it.lastModified() }
            }
            return@async list
        }
        // The view changes below must run on the UI dispatcher, so this coroutine waits on the
        // background result instead of touching views from the worker.
        launch(UI) {
            var data = deferred.await()
            if (data.size == 0) {
                listView.emptyLayout.visibility = View.VISIBLE
                listView.emptyLabel.text = getString(R.string.No_photos_have_been_restored_yet)
                // The button is inserted at index 0 of listView, and the layout params below place
                // it under emptyLayout, centered, with a negative top margin that pulls it upward.
                val recoverButton = listView.ankoView({ StateButton(it) }, 0) {
                    text = context.getString(R.string.To_recover)
                    radius = viewDip(context.resources.getString(R.string.btn_radius).toFloat())
                    normalTextColor = Color.WHITE
                    pressedBackgroundColor = resources.getColor(R.color.vipBgNormal)
                    normalBackgroundColor = resources.getColor(R.color.vipBgNormal)
                    pressedTextColor = resources.getColor(R.color.colorLightWhite)
                    unableBackgroundColor = resources.getColor(R.color.vipBgUnable)
                    unableTextColor=Color.WHITE
                    gravity = Gravity.CENTER
                    textStyle(TextSize.NORMAL)
                    onThrottledClick {
                        getAnalysisDao().trackEventDisabled(false, "我的相册")
                        // The user flow runs with a loading handler. A user who is neither VIP nor
                        // verified is routed to the photo VIP purchase page for all content, and
                        // any other user just finishes this screen.
                        userService.flow(this@RecoverdAct, LoadingHandler(this@RecoverdAct)) {
                            if (!it.isVip && !userService.isVerified()) {
                                getAnalysisDao().trackWarning("我的相册")
                                AppRouter().startRouteForResult(this@RecoverdAct, PageRoute.BUY_ANNEX_VIP, BasePayAct.defaultRequest(), *arrayOf(IntentExtras.annexTypeKey() to AnnexType.PHOTO, IntentExtras.contentKey() to PhotoVipType.ALL))

                            } else {
                                finish()
                            }
                        }
                    }
                }
                recoverButton.layoutParams = RelativeLayout.LayoutParams(DimenHelper.width(540), DimenHelper.height(100)).apply {
                    below(listView.emptyLayout)
                    centerHorizontally()
                    topMargin =-paramsDip(0.2f)
                }
            } else {
                // For example, 12 photos give the title Restored photo text followed by "(12)".
                val num = "(${data.size})"
                navView.setTitle(getString(R.string.Restored_photo)+num)
                listView.showData(ArrayList(data), false)
            }
            loadTip?.dismiss()
        }
    }

    override fun createCell(): PhotoItemHolder {
        return PhotoItemHolder()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Layout animation and swipe refresh are both turned off, since the data loads only once,
        // after the permission is granted.
        listView.setLayoutAnim(false)
        listView.swipeRefreshLayout.isEnabled = false
        withPermissions(arrayOf("android.permission.READ_EXTERNAL_STORAGE")) {
            loadRecoveredPhotos()
        }
    }

    override fun onItemClick(bo: File, i: Int) {
        // The detail screen gets the tapped File itself and a preview flag of false.
        AnkoInternals.internalStartActivity(this, PhotoDetailNewAct::class.java, arrayOf(IntentExtras.contentKey() to bo, IntentExtras.previewKey() to false))
    }

    override fun onItemLongClick(bo: File, i: Int) {
    }

    override fun setupRecycleView(listView: RecyclerView) {
        // Padding uses fractions of the screen width, 0.014 on the left and 0.008 on the right,
        // around a four-column grid.
        listView.setPadding(dip(0.014f), 0, dip(0.008f), 0)
        listView.layoutManager = GridLayoutManager(this@RecoverdAct, 4)
        listView.backgroundResource = R.color.colorWhite
    }

    override fun bindCell(cell: PhotoItemHolder, bo: File, i: Int) {
        // Thumbnails load from the file's absolute path through the app context, with the three
        // optional arguments null and the final flag true.
        getPhotoLoader().loadImg(applicationContext, cell.photoView, bo.absolutePath, null, null, null, true)
        // The label shows the file length in bytes, formatted by formatSize with argument 1.
        cell.sizeView.text = bo.length().formatSize(1)
    }

    override val analysisPageName: String = "我的相册"


    /**
     * Always returns false, for every load mode.
     */
    override fun onModeCheck(mode: LoadMode): Boolean {
        return false
    }
    /**
     * Returns true only when authState asked for feedback. The flag is cleared before the dialog
     * shows, so later back presses skip it. The first four options use FeedBackInfo's default
     * second argument and the last four pass false.
     */
    private fun showFeedbackIfNeeded(): Boolean {
        if (authState.needFeedback()) {
            authState.setNeedFeedback(false)
            ZsxTip(this).apply {
                showFeedbackDialog(arrayListOf(FeedBackInfo(getString(R.string.feed_recovered)),
                        FeedBackInfo(getString(R.string.feed_quality)),
                        FeedBackInfo(getString(R.string.feed_fast)),
                        FeedBackInfo(getString(R.string.feed_reasonable)),
                        FeedBackInfo(getString(R.string.feed_not_smooth), false),
                        FeedBackInfo(getString(R.string.feed_nophotos_want), false),
                        FeedBackInfo(getString(R.string.feed_quality_bad), false),
                        FeedBackInfo(getString(R.string.feed_color), false)),getString(R.string.feed_photo_recoverd), true, false) { list, star ->
                    var reason = ""
                    // Each selected option adds its text plus ";", so picking two options gives
                    // "A;B;". This string and the star rating are tracked, then the activity
                    // finishes.
                    list.forEach {
                        if (it.isSelected) {
                            reason = reason + it.content + ";"
                        }
                    }
                    getAnalysisDao().trackEventWithDetails("恢复完成页", star.toString(), reason)
                    finish()
                }
            }
            return true
        } else return false
    }
    /**
     * When the dialog shows, false is returned without calling super, so the default back handling
     * is skipped and the dialog's callback does the finishing.
     */
    override fun handleBack(): Boolean {
        if (showFeedbackIfNeeded()) {
            return false
        }
        return super.handleBack()
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the back key may show the dialog. When it is shown, super is skipped and the key is
        // reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && showFeedbackIfNeeded()) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
