/*
 * Shows recovered photo files as a four-column grid, with an empty view that offers to start
 * recovery and an overlay that asks the user to log in. onCreateView builds the whole view tree
 * with Anko and stores the nav bar, the grid, the empty view and the login overlay in lateinit
 * fields. onResume then picks which of these to show. When the user is logged in and storage read
 * permission is granted, loadAlbum lists a folder off the main thread and then, on the UI thread,
 * either fills the grid through KAdapter or reveals the empty view. resumeEnabled connects the
 * two: opening a photo clears it, so the next onResume only sets it back instead of reloading.
 */
package com.bralarex.zhuoshixiong.ui.fragment

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.util.assignNewId
import app.ui.util.dpToPx
import app.ui.util.colorOf as getColorX
import app.ui.util.onMyClick as onThrottledClick
import app.ui.util.weakClick as onWeakClick
import app.ui.util.relativeLP
import app.ui.util.percentWidth as screenX
import app.ui.util.percentHeight as screenY
import app.storage.formatSize as formatFileSize
import app.ui.util.DimenHelper as ScreenAdapter
import app.ui.util.TextSize
import app.ui.util.FontSizeResolver as UiDimens
import app.ui.util.applyTextSize as textSize
import app.api.internal.AnalysisDaoProvider
import app.api.internal.ConfigDaoProvider
import app.api.internal.FileHost
import app.api.internal.UserDaoProvider
import app.annex.holder.PhotoItemHolder
import app.ui.nav.AppRouter
import app.ui.nav.HomeEntry
import com.bralarex.zhuoshixiong.ui.activity.EmptyClickListener as ViewClickHandler
import app.auth.prompt.IntentExtras
import app.auth.prompt.LoadingHandler

import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.CustomView.StateButton
import com.bralarex.zhuoshixiong.bo.AnnexType
import com.bralarex.zhuoshixiong.bo.MultiPackage
import com.bralarex.zhuoshixiong.bo.PhotoVipType
import com.bralarex.zhuoshixiong.ui.BasePayAct
import com.bralarex.zhuoshixiong.ui.activity.PhotoDetailNewAct
import com.bralarex.zhuoshixiong.ui.custom.ZsxTip
import com.quanelia.klib.ui.adapter.KAdapter
import com.quanelia.klib.ui.navigate.NavigateBar
import com.quanelia.klib.ui.navigateBar
import com.quanelia.klib.view.KFragment

import java.io.File
import java.util.ArrayList

import kotlinx.coroutines.experimental.DefaultDispatcher
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class RecoverdAlbumFragment : KFragment(), FileHost, ConfigDaoProvider, AnalysisDaoProvider, UserDaoProvider {

    /**
     * These are assigned only inside onCreateView, and onResume and loadAlbum read them, so
     * neither may run before the view exists or an uninitialized-property exception is thrown.
     */
    lateinit var navView:NavigateBar
    lateinit var recyclerView:RecyclerView
    lateinit var emptyLayout:RelativeLayout
    lateinit var unLoginLayout:RelativeLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return UI {
            verticalLayout {
                backgroundColorResource = R.color.colorWhite
                // The same title text is set again by onResume when logged out and by loadAlbum
                // when nothing is found, which drops any count shown earlier.
                navView = navigateBar("已恢复照片"){
                    setBackgroundColor(Color.WHITE)
                    setTitleColor(Color.parseColor("#262628"))
                    // The back button is added only inside the block passed to installPackages for
                    // TPHFGJ, and it finishes the hosting activity, not just this fragment.
                    funcPermissionApi.installPackages(arrayOf(MultiPackage.TPHFGJ)) {
                        addLeftDefaultBtn(R.drawable.ic_common_nav_return, ViewClickHandler).onWeakClick(this@RecoverdAlbumFragment){
                            kActivity.finish()
                        }
                    }
                    // bottom border line of the title bar
                    val bottomLine = view {
                        backgroundColorResource = R.color.appTitleBarBolderColor
                    }
                    // Anko's matchParent is the negative MATCH_PARENT constant, so this test is
                    // false, the line keeps full width, and scaleWidth is reached only for a
                    // positive width.
                    val lineWidth = if (matchParent > 0) ScreenAdapter.scaleWidth(matchParent) else matchParent
                    // The line is two scaled units tall and pinned to the bar's bottom edge, so it
                    // draws as a divider under the title.
                    bottomLine.layoutParams = RelativeLayout.LayoutParams(lineWidth, ScreenAdapter.scaleHeight(2)).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }
                }.lparams(matchParent, UiDimens.navBarHeight)
                relativeLayout {
                    recyclerView = recyclerView{
                        // The left padding fraction is larger than the right one, so the grid sits
                        // slightly off-centre.
                        setPadding(screenX(0.014f),0,screenX(0.008f),0)
                        // Four columns per row; each cell is a PhotoItemHolder bound in loadAlbum.
                        layoutManager = GridLayoutManager(context,4)
                        backgroundResource = R.color.colorWhite
                    }.lparams(matchParent, matchParent)
                    // The grid, the empty view and the login overlay share one RelativeLayout and
                    // all fill it, so later children draw over earlier ones; only visibility
                    // decides what the user sees.
                    emptyLayout = relativeLayout {
                        visibility = View.INVISIBLE
                        verticalLayout {
                            gravity = Gravity.CENTER_HORIZONTAL
                            imageView(R.drawable.global_nodata)
                            textView {
                                gravity = Gravity.CENTER_HORIZONTAL
                                textColorResource = R.color.colorDarkGray
                                textSize(TextSize.BIG)
                                text = "当前尚未恢复照片"
                            }.lparams(matchParent, wrapContent)
                            // The recovery button exists only inside the TPHFGJ installPackages
                            // block, so without it the empty view shows just the image and text.
                            funcPermissionApi.installPackages(arrayOf(MultiPackage.TPHFGJ)) {
                                ankoView({ StateButton(it) }, 0) {
                                    setText("去恢复")
                                    // The radius comes from a string resource parsed with toFloat,
                                    // which throws NumberFormatException if that string is not
                                    // numeric.
                                    setRadius(dpToPx(context.resources.getString(R.string.btn_radius).toFloat()))
                                    setNormalTextColor(Color.WHITE)
                                    setPressedBackgroundColor(resources.getColor(R.color.vipBgNormal))
                                    setNormalBackgroundColor(resources.getColor(R.color.vipBgNormal))
                                    setPressedTextColor(resources.getColor(R.color.colorLightWhite))
                                    setUnableBackgroundColor(resources.getColor(R.color.vipBgUnable))
                                    setUnableTextColor(Color.WHITE)
                                    setGravity(Gravity.CENTER)
                                    textSize(TextSize.NORMAL)
                                    // A tap turns tracking off, fetches fresh user info behind a
                                    // loading handler, then finishes the activity for a VIP user
                                    // or opens the VIP purchase screen for anyone else.
                                    onThrottledClick {
                                        analysisDao.setTrackingEnabled(false,"我的相册")

                                        userService.fetchUserInfo(kActivity,LoadingHandler(context)){
                                            if (it.isVip()){
                                                kActivity.finish()
                                            }else{
                                                analysisDao.logWarning("我的相册")
                                                val router: AppRouter = AppRouter()
                                                // The request code is BasePayAct.payRequestCode, so
                                                // the purchase result returns to the activity,
                                                // carrying PHOTO as the annex type and ALL as the
                                                // data extra.
                                                router.startRouteForResult(kActivity,HomeEntry.BUY_ANNEX_VIP,BasePayAct.payRequestCode, *arrayOf(
                                                    IntentExtras.annexTypeKey to AnnexType.PHOTO,
                                                    IntentExtras.dataKey to PhotoVipType.ALL))
                                            }
                                        }
                                    }
                                }.lparams(ScreenAdapter.scaleWidth(540), ScreenAdapter.scaleHeight(100)) {
                                    // This margin is 60 raw pixels, unlike the button's scaled
                                    // width and height.
                                    topMargin = 60
                                }
                            }
                        }.lparams(matchParent, wrapContent){
                            // verticalMargin sets both top and bottom to a fifth of the screen
                            // height, which pushes the block down from the top.
                            verticalMargin = screenY(0.2f)
                        }
                    }.lparams(matchParent, matchParent)
                    // As the last child, this overlay covers the grid and the empty view whenever
                    // onResume makes it visible for a logged-out user.
                    unLoginLayout = relativeLayout {
                        backgroundColorResource = R.color.defaultBlankColor
                        layoutParams = relativeLP(matchParent, matchParent) {
                            addRule(RelativeLayout.CENTER_IN_PARENT)
                        }
                        visibility = View.INVISIBLE
                        relativeLayout {
                            val tipView = textView{
                                textSize(TextSize.BIG)
                                setTextColor(context.getColorX(R.color.colorDarkGray))
                                // RelativeLayout rules reference views by id, so the tip needs one
                                // before below(tipView) can place the button under it.
                                assignNewId()
                                text = "您还未登录，无法查看已恢复照片"
                            }
                            ankoView({ StateButton(it) }, 0) {
                                layoutParams = relativeLP {
                                    addRule(RelativeLayout.CENTER_IN_PARENT)
                                }
                                setText("立即登录")
                                onThrottledClick {
                                    AppRouter().attachContext()
                                }
                                setNormalTextColor(Color.WHITE)
                                setPressedBackgroundColor(context.getColorX(R.color.colorPrimary))
                                setNormalBackgroundColor(context.getColorX(R.color.colorPrimary))
                                setPressedTextColor(context.getColorX(R.color.colorLightWhite))
                                setUnableBackgroundColor(context.getColorX(R.color.alphColorPrimary))
                                setUnableTextColor(Color.WHITE)
                                setRadius(dpToPx(context.resources.getString(R.string.btn_radius).toFloat()))
                                setGravity(Gravity.CENTER)
                                verticalPadding = screenY(0.01f)
                            }.lparams(screenX(0.33f), screenY(0.05f)) {
                                centerHorizontally()
                                below(tipView)
                                topMargin = screenY(0.028f)
                            }
                        }.lparams(wrapContent, wrapContent) {
                            centerInParent()
                        }
                    }.lparams(matchParent, matchParent)
                }.lparams(matchParent, matchParent)
            }.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
        }.view
    }

    /**
     * With resumeEnabled true, which is its initial value, every resume reloads the album for a
     * logged-in user, and the grid is rebuilt each time; with it false, that one resume only
     * re-arms the flag.
     */
    override fun onResume(flag:Int){
        super.onResume(flag)
        if (!resumeEnabled){
            resumeEnabled = true
        }else{
            if (userService.isLoggedIn()) {
                unLoginLayout.visibility = View.GONE
                // loadAlbum runs only from this permission callback, so the listing never starts
                // before read access is requested.
                kActivity.requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    loadAlbum()
                }
            } else {
                // The overlay is shown but the grid and empty view keep their last state beneath
                // it.
                unLoginLayout.visibility = View.VISIBLE
                navView.setTitle("已恢复照片")
            }
        }

    }

    // Cleared when a photo is opened, so that coming back from the detail page skips one reload
    var resumeEnabled = true
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shows a loading dialog, picks a folder name from the installPackages checks, lists that
     * folder on a background dispatcher, and then updates the views on the UI thread, dismissing
     * the dialog at the end.
     */
    private fun loadAlbum(){
        // context!! throws if the fragment is no longer attached when a delayed permission
        // callback arrives.
        val loadingDialog = ZsxTip(context!!).showLoadingDialog()
        // each package variant keeps its recovered photos in its own folder
        var path = "photo-export" + File.separator + AnnexType.PHOTO.descript
        funcPermissionApi.installPackages(arrayOf(MultiPackage.TPHFGJ)) {
            path = "手机照片恢复管家"
        }
        // Both checks can match, and each overwrites path. The later one wins, so TPHFZS takes
        // priority over TPHFGJ. The export folder is kept only when none matches.
        funcPermissionApi.installPackages(arrayOf(MultiPackage.TPHFZS)) {
            path = "照片恢复助手"
        }
        // the overseas build exports into "photos"
        funcPermissionApi.installPackages(arrayOf(MultiPackage.TP_OVERSEAS)) {
            // This check comes last, so if its block runs it overrides the two before; for
            // example, with both TPHFZS and TP_OVERSEAS matching, path ends as "photos".
            path = "photos"
        }
        // The result may be null, which the background block handles with a safe call.
        val photoDir = fileService.findAnnexFile(path,true)

        // The block yields an empty list when the directory is null, when listFiles returns null
        // (not a directory or an I/O error), or when the folder is empty.
        val deferred = async(DefaultDispatcher){
            var resultList: List<File> = emptyList()
            val listed = photoDir?.listFiles()
            // The size test is strict: files of 500, 1024 and 2048 bytes leave only the 2048-byte
            // one.
            if (listed != null && listed.isNotEmpty()) {
                // skip files of 1 KB or less, newest first
                resultList = listed.filter { it.length() > 1024 }.toMutableList().sortedByDescending { it.lastModified() }
            }
            resultList
        }
        // await suspends the UI coroutine until the listing is done, without blocking the main
        // thread.
        launch(UI){
            val list = deferred.await()
            if (list.isNotEmpty()) {
                // For example, twelve qualifying files give the title "已恢复照片(12)".
                navView.setTitle("已恢复照片(${list.size})")
                emptyLayout.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                // KAdapter receives a fresh ArrayList copy of the result list.
                val files = ArrayList<File>(list)
                // Each load sets a new adapter, replacing the old one, so returning to this page
                // redraws the grid from the current folder contents.
                recyclerView.adapter = KAdapter<File, PhotoItemHolder>(files) {
                    itemConstructor { PhotoItemHolder() }
                    bindData { holder, file, _ ->
                        fileService.loadImage(context, holder.photoView, file.absolutePath, null, null, null, true)
                        // The label shows the file's byte length formatted by formatFileSize.
                        holder.sizeView.text = formatFileSize(file.length(), 1)
                    }
                    itemClickDoing { file, _ ->
                        resumeEnabled = false
                        startActivity<PhotoDetailNewAct>(IntentExtras.dataKey to file)
                    }
                }
            } else {
                // The empty case resets the title without a count and swaps which of the two views
                // is visible.
                navView.setTitle("已恢复照片")
                emptyLayout.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
            }
            // The loading dialog is dismissed on both the list and the empty path. It may be null,
            // hence the safe call.
            loadingDialog?.dismiss()
        }
    }
}
