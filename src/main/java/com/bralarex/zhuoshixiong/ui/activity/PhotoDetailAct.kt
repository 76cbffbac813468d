/*
 * Shows one recovered photo with its modification time, file size and pixel dimensions, a preview
 * covered by a watermark, and a recover button. The file, permission, scan mode and free annex
 * group all come from the launching intent. The authorized setter is the central step: it uses
 * authState, the free group and VIP status to hide the watermark, show sharing, export, open
 * purchase or request a license. Building the content ends with authorized = true, while the
 * recover button assigns false; purchase and export results come back through onActivityResult.
 */
package com.bralarex.zhuoshixiong.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import app.ui.util.ActivityRefs
import app.ui.util.ActivityRouter
import app.ui.util.ColorHelper
import app.ui.util.weakClick as onWeakClick
import app.ui.util.LogUtils
import app.ui.util.FontSizeResolver
import app.ui.util.Resolution
import app.ui.util.DimenHelper as SizeScaler
import app.ui.util.TextSize
import app.ui.util.TextStyler
import app.api.internal.AnalysisDaoProvider
import app.api.internal.ConfigDaoProvider
import app.api.internal.FileHost
import app.api.internal.StorageException
import app.api.internal.ZsxDaoProvider
import app.ui.nav.AppRouter
import app.ui.nav.HomeEntry
import app.auth.prompt.IntentExtras
import app.auth.prompt.LoadingHandler
import app.auth.prompt.success
import app.util.RsaUtils
import app.util.TimeFormatter

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.CustomView.StateButton
import com.bralarex.zhuoshixiong.CustomView.WaterMarkView
import com.bralarex.zhuoshixiong.MyApplication
import com.bralarex.zhuoshixiong.bo.AnnexType
import com.bralarex.zhuoshixiong.bo.FuncAuth
import com.bralarex.zhuoshixiong.bo.GroupAnnexs
import com.bralarex.zhuoshixiong.bo.MultiPackage
import com.bralarex.zhuoshixiong.bo.PhotoVipType
import com.bralarex.zhuoshixiong.bo.ScanFile
import com.bralarex.zhuoshixiong.bo.ScanMode
import com.bralarex.zhuoshixiong.bo.ScanPath
import com.bralarex.zhuoshixiong.bo.ShareType
import com.bralarex.zhuoshixiong.bo.ZsxBaseResponse
import com.bralarex.zhuoshixiong.bo.ZsxPermission
import com.bralarex.zhuoshixiong.bo.ZsxResponse
import com.bralarex.zhuoshixiong.ui.BaseNavAct
import com.bralarex.zhuoshixiong.ui.BasePayAct
import com.bralarex.zhuoshixiong.ui.custom.ZsxTip

import java.io.File

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view

class PhotoDetailAct : BaseNavAct(MyApplication.getResString(R.string.Photo_details), true), FileHost,
    ConfigDaoProvider, ZsxDaoProvider, AnalysisDaoProvider {
    /**
     * Assigned first thing in getContentBuilder from the file's absolute path, then used for the
     * preview and returned to the caller as the "imgPath" extra; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imgPath: String

    /**
     * Set true once a share target is chosen and cleared by any activity result, so it is true
     * only while a share is in flight.
     */
    var sharing = false
    override var resolution: Resolution = Resolution._1080P
    override var analysisPageName: String = "照片详情页"
    /**
     * Falls back to PHOTO when the extra is missing or of another type; the same value goes to
     * checkAuth, updatePermission, authorize and getVipType.
     */
    private val zsxPermission by lazy {
        intent.getSerializableExtra(IntentExtras.IntentExtraKeys.typeKey) as? ZsxPermission
            ?: ZsxPermission.PHOTO
    }
    /**
     * Free-group membership is tested with contains on this object, so it depends on ScanFile
     * equality, not only on the path.
     */
    private val imgFile by lazy {
        intent.getSerializableExtra(IntentExtras.IntentExtraKeys.dataKey) as? ScanFile ?: ScanFile(
            ScanPath.NULL, File("")
        )
    }
    /**
     * Without the extra, children is empty, so no file counts as free and the watermark path
     * depends on authorization alone.
     */
    private val freeGroupAnnexs by lazy {
        intent.getSerializableExtra("freeGroupAnnexs") as? GroupAnnexs
            ?: GroupAnnexs("", arrayListOf(), "")
    }

    /**
     * Falls back to NORMAL, which makes getVipType return PhotoVipType.NORMAL.
     */
    private val scanMode by lazy {
        intent.getSerializableExtra(IntentExtras.IntentExtraKeys.modeKey) as? ScanMode
            ?: ScanMode.NORMAL
    }
    /**
     * Created inside the content builder; the authorized setter touches it, so authorized must not
     * be assigned before that builder has run.
     */
    lateinit var waterView: WaterMarkView

    // Applies the authorization state: shows or hides the watermark and share action,
    // and for a recover request (false) exports, opens the purchase page or checks the license.
    var authorized = true
        private set(value) {
            field = value
            // true is the display check: an authorized state or a free file hides the watermark
            // and returns; otherwise the watermark shows and control falls through to the VIP
            // check below.
            if (value) {
                if (authState.isAuthorized()) {
                    waterView.visibility = View.GONE
                    showShareAction()
                    return
                } else {
                    if (freeGroupAnnexs.children.isNotEmpty() && freeGroupAnnexs.children.contains(
                            imgFile
                        )
                    ) {
                        waterView.visibility = View.GONE
                        showShareAction()
                        return
                    } else {
                        waterView.visibility = View.VISIBLE
                    }
                }
            } else {
                // A recover request (false) for a file in the free group exports at once, with no
                // authorization or VIP check.
                if (freeGroupAnnexs.children.isNotEmpty() && freeGroupAnnexs.children.contains(
                        imgFile
                    )
                ) {
                    exportAnnex()
                    return
                }
            }
            // Reached only when the free-file branch did not return, so an already authorized
            // state exports straight away.
            if (!value) {
                if (authState.isAuthorized()) {
                    exportAnnex()
                    return
                }
            }

            // A non-VIP recover request opens the purchase page with the photo annex type and
            // getVipType(); for true the method just returns, leaving the watermark visible.
            if (!vipRepository.isVip()) {
                if (!value) {
                    AppRouter().routeForResult(
                        this,
                        HomeEntry.BUY_ANNEX_VIP,
                        BasePayAct.requestCode,
                        arrayOf(
                            Pair(IntentExtras.IntentExtraKeys.typeKey, AnnexType.PHOTO),
                            Pair(IntentExtras.IntentExtraKeys.dataKey, getVipType())
                        )
                    )
                }
                return
            } else {
                // VIP but not yet authorized: a loading dialog covers the asynchronous checkAuth
                // call and is dismissed first in its callback.
                val tip = ZsxTip(this)
                val loading = tip.showLoadingDialog()
                authState.checkAuth(
                    zsxPermission
                ) {
                    loading?.dismiss()
                    // A null result is treated as a network failure: the watermark returns to the
                    // state that authState and the free group dictate, and an error dialog is
                    // shown.
                    if (null == it) {
                        refreshWaterMarkState()
                        ZsxTip(this).showTipDialog(
                            getString(R.string.Network_Error),
                            getString(R.string.Network_Error_Msg),
                            getString(R.string.I_know)
                        )
                    } else if (it.isSuccess()) {
                        // Export follows only for a recover request; for the initial true the
                        // watermark is just hidden.
                        hideWaterMark()
                        if (!value) {
                            exportAnnex()
                        }
                    } else if (it.isUpLimit()) {
                        // On the usage limit, the purchase page opens whatever value was assigned,
                        // so even the initial display check can open it.
                        refreshWaterMarkState()
                        ColorHelper.showToast(
                            this,
                            getString(R.string.permission_error_plz_re_purchase)
                        )
                        AppRouter().routeForResult(
                            this,
                            HomeEntry.BUY_ANNEX_VIP,
                            BasePayAct.requestCode,
                            arrayOf(
                                Pair(IntentExtras.IntentExtraKeys.typeKey, AnnexType.PHOTO),
                                Pair(IntentExtras.IntentExtraKeys.dataKey, getVipType())
                            )
                        )
                    } else if (it.isNeedAuth()) {
                        // The license is checked by authorize, which itself exports when
                        // authorized is still false.
                        authorize(it.license)
                    } else {
                        // Any other response restores the watermark state and opens purchase only
                        // for a recover request.
                        refreshWaterMarkState()
                        if (!value) {
                            AppRouter().routeForResult(
                                this,
                                HomeEntry.BUY_ANNEX_VIP,
                                BasePayAct.requestCode,
                                arrayOf(
                                    Pair(IntentExtras.IntentExtraKeys.typeKey, AnnexType.PHOTO),
                                    Pair(IntentExtras.IntentExtraKeys.dataKey, getVipType())
                                )
                            )
                        }
                    }
                }
            }
        }

    /**
     * Picks the purchase tier: NORMAL mode gives NORMAL; any other mode gives HD_CAMERA for
     * PHOTO_CAMERA and FAST otherwise, e.g. a non-NORMAL mode with PHOTO gives FAST.
     */
    fun getVipType(): PhotoVipType {
        return if (scanMode == ScanMode.NORMAL) {
            PhotoVipType.NORMAL
        } else {
            if (zsxPermission == ZsxPermission.PHOTO_CAMERA) {
                PhotoVipType.HD_CAMERA
            } else {
                PhotoVipType.FAST
            }
        }
    }

    private fun hideWaterMark() {
        waterView.visibility = View.GONE
        showShareAction()
    }

    lateinit var recoverButton: StateButton
    lateinit var preview: ImageView

    /**
     * Any result ends a share in progress. A successful purchase refreshes the permission, then
     * assigns authorized = false so the recover path runs again and can now export. A successful
     * export marks the file restored and hands imgPath back with RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (sharing) {
            sharing = false
        }
        if (requestCode == BasePayAct.requestCode && resultCode == Activity.RESULT_OK) {
            if (requestCode == BasePayAct.requestCode) {
                authState.updatePermission(zsxPermission)
            }
            authorized = false
        } else if (requestCode == BaseScanFileAct.requestCode && resultCode == Activity.RESULT_OK) {
            imgFile.setRestored(true)
            val result = Intent()
            result.putExtra("imgPath", imgPath)
            setResult(Activity.RESULT_OK, result)
        }
    }

    /**
     * Only getIntent changes here; the lazy properties already read keep the extras of the first
     * intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /**
     * Only bounds are decoded, so no bitmap is allocated; if the file cannot be decoded, outWidth
     * and outHeight are -1 and show up as such in the dimension line.
     */
    override fun getContentBuilder(): _LinearLayout.() -> Unit {
        imgPath = imgFile.scanFile.absolutePath
        // Only the image bounds are read, for the resolution line
        val boundsOptions = BitmapFactory.Options()
        boundsOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imgPath, boundsOptions)

        navView.setTitle(getString(R.string.Photo_details))
        // The root label lets the bottom bar size itself against the outer layout.
        return root@{
            verticalLayout {
                verticalLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    setBackgroundColor(ColorHelper.getColor(this@PhotoDetailAct, R.color.colorWhite))
                    horizontalPadding = ActivityRouter.widthPercent(this, 0.042f)
                    relativeLayout {

                        textView {
                            setTextColor(Color.parseColor("#999999"))
                            TextStyler.applyTextSize(this, TextSize.SLIGHTLY_SMALL)
                            // lastModified is in milliseconds and the formatter is given seconds,
                            // e.g. 123456 ms becomes 123.
                            text =
                                "${context.getString(R.string.time)}${TimeFormatter.formatTimestamp(
                                    imgFile.scanFile.lastModified() / 1000
                                )}"
                        }
                        textView {
                            setTextColor(Color.parseColor("#999999"))
                            TextStyler.applyTextSize(this, TextSize.SLIGHTLY_SMALL)
                            text = "${context.getString(R.string.size)}${imgFile.sizeDescript}"
                            layoutParams =
                                RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    this.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                                }
                        }
                    }

                    textView {
                        TextStyler.applyTextSize(this, TextSize.SLIGHTLY_SMALL)
                        setTextColor(Color.parseColor("#999999"))
                        val size = context.getString(R.string.size_desc)
                        // The format string gets height first, then width; a 3000x4000 portrait
                        // file passes 4000 and 3000.
                        text = String.format(size, boundsOptions.outHeight, boundsOptions.outWidth)
                        layoutParams =
                                LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    topMargin = ActivityRouter.heightPercent(this, 0.01f)
                                }
                    }
                }.apply {
                    // The header keeps a fixed 8.8% of the parent height with weight 0, while the
                    // preview area below takes the remaining space through weight 1.
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ActivityRouter.heightPercent(this@verticalLayout, 0.088f)
                    ).apply {
                        weight = 0f
                    }
                }
                relativeLayout {
                    setBackgroundColor(Color.parseColor("#70000000"))
                    relativeLayout {
                        preview = imageView {
                            getAnalysisHelper().loadImg(
                                this,
                                this,
                                imgPath
                            )

                        }.apply {

                            layoutParams =
                                RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                )
                        }
                        // Added to the same RelativeLayout after the image view, so it is laid
                        // over the preview; the authorized setter and refreshWaterMarkState toggle
                        // only its visibility.
                        waterView = WaterMarkView(context).apply {
                            setWatermark(
                                getString(R.string.appName),
                                30,
                                13,
                                R.drawable.shuiying
                            )
                            addView(this)
                        }

                    }
                }.apply {
                    layoutParams =
                            LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )

                }

            }.apply {
                layoutParams =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            weight = 1f
                        }
            }
            relativeLayout {
                // A thin divider across the top of the bottom bar, its height scaled from 2.
                view {
                    setBackgroundResource(R.color.colorLineGray)
                }.apply {
                    layoutParams = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        SizeScaler.scale(2)
                    )
                }
                setBackgroundResource(R.color.colorWhite)
                // Normal and pressed backgrounds share one color, so pressing changes only the
                // text color; the unable colors apply when the button is disabled.
                recoverButton = StateButton(context).apply {
                    setText(getString(R.string.To_recover))
                    setRadius(
                        ActivityRouter.dip(
                            this,
                            context.resources.getString(
                                R.string.btn_radius
                            ).toFloat()
                        )
                    )
                    setNormalTextColor(Color.WHITE)
                    setPressedBackgroundColor(
                        ColorHelper.getColor(
                            this@PhotoDetailAct,
                            R.color.vipBgNormal
                        )
                    )
                    setNormalBackgroundColor(
                        ColorHelper.getColor(
                            this@PhotoDetailAct,
                            R.color.vipBgNormal
                        )
                    )
                    setPressedTextColor(
                        ColorHelper.getColor(
                            this@PhotoDetailAct,
                            R.color.colorLightWhite
                        )
                    )
                    setUnableBackgroundColor(
                        ColorHelper.getColor(
                            this@PhotoDetailAct,
                            R.color.vipBgUnable
                        )
                    )
                    setUnableTextColor(Color.WHITE)
                    gravity = Gravity.CENTER
                    verticalPadding = ActivityRouter.heightPercent(this, 0.01f)
                    TextStyler.applyTextSize(this, TextSize.BIG)
                    // The handler gets the activity as it; it logs the recover click, then assigns
                    // false, which runs the recover branch of the setter.
                    onWeakClick(this@PhotoDetailAct) {
                        analysisDao.logRecover(false, analysisPageName)
                        it.authorized = false
                    }
                }.apply {
                    addView(this)
                    // 88.9% of the bar's width and 6.9% of its height, centered in the bar.
                    layoutParams = RelativeLayout.LayoutParams(
                        ActivityRouter.widthPercent(
                            this@relativeLayout,
                            0.889f
                        ),
                        ActivityRouter.heightPercent(
                            this@relativeLayout,
                            0.069f
                        )
                    ).apply {
                        this.addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                }
            }.apply {
                // The bottom bar takes a fixed 10% of the root height with weight 0, so the
                // preview area absorbs any spare height.
                layoutParams =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ActivityRouter.heightPercent(
                                this@root,
                                0.1f
                            )
                        ).apply {
                            weight = 0f
                        }
            }
            // Runs last, after waterView exists, so the first display check can touch the
            // watermark; true only decides visibility and sharing, it never exports.
            authorized = true
        }

    }

    /**
     * Passes the share setup to runInPackages for two packages. The right-hand buttons are cleared
     * first because the setter and refreshWaterMarkState can both call this more than once, and
     * each call would otherwise add another share button.
     */
    private fun showShareAction() {
        authState.runInPackages(
            arrayOf(
                MultiPackage.TPHFGJ,
                MultiPackage.TPHFZS
            )
        ) {
            navView.removeAllRightBtn()
            navView.addRightTxt(
                "分享",
                ColorHelper.getColor(this, R.color.colorPrimary),
                FontSizeResolver.sizeOf(
                    TextSize.NORMAL
                )
            ) {
                analysisDao.logShareClick()
                ZsxTip(this).showShareDialog {
                    // The three share targets mark sharing and log their channel; a missing app
                    // shows a toast and clears the flag; any other type is ignored.
                    when (it) {
                        ShareType.QQ_FRIEND -> {
                            sharing = true
                            analysisDao.logShare("QQ")
                        }
                        ShareType.WECHAT_FRIEND -> {
                            sharing = true
                            analysisDao.logShare("微信")
                        }
                        ShareType.WECHAT_MOMENT -> {
                            sharing = true
                            analysisDao.logShare("朋友圈")
                        }
                        ShareType.QQ_UNINSTALLED -> {
                            ColorHelper.showToast(
                                this,
                                getString(R.string.Check_that_you_have_not_installed_QQ)
                            )
                            sharing = false
                        }
                        ShareType.WECHAT_UNINSTALLED -> {
                            ColorHelper.showToast(
                                this,
                                getString(R.string.Check_that_you_have_not_installed_WeChat)
                            )
                            sharing = false
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * The file list is saved before routing, so the export screen has it;
     * BaseScanFileAct.requestCode makes its OK result mark the file restored in onActivityResult.
     */
    private fun exportAnnex() {
        getAnalysisHelper().saveExportFiles(arrayListOf(imgFile))
        AppRouter().routeForResult(
            this,
            HomeEntry.ANNEX_EXPORT,
            BaseScanFileAct.requestCode,
            arrayOf(Pair(IntentExtras.IntentExtraKeys.typeKey, AnnexType.PHOTO))
        )
    }

    /**
     * Repeats the visibility logic of the true branch without the VIP or license checks; it is
     * used after a failed or inconclusive authorization.
     */
    private fun refreshWaterMarkState() {
        if (!authState.isAuthorized()) {
            if (freeGroupAnnexs.children.isNotEmpty() && freeGroupAnnexs.children.contains(imgFile)) {
                waterView.visibility = View.GONE
                showShareAction()
            } else {
                waterView.visibility = View.VISIBLE
            }
        } else {
            hideWaterMark()
        }
    }

    /**
     * The callback reaches the activity only through a weak reference, so once the activity is
     * gone a successful response has no effect. LoadingHandler is attached to the request before
     * it runs.
     */
    private fun authorize(license: String) {
        val ref = ActivityRefs.weakRef(this)
        zsxDao.authorize(
            license,
            arrayOf(zsxPermission)
        ).let { request ->
            request.handler(LoadingHandler(this@PhotoDetailAct))
            // The payload is decrypted and parsed into FuncAuth with fastjson; any exception in
            // these steps yields null instead of throwing.
            request.success<ZsxResponse<FuncAuth>> {
                // The authorization payload comes RSA-encrypted
                val auth: FuncAuth? = try {
                    val pk = "RSA_PRIVATE_KEY_PLACEHOLDER"
                    val privateKey = RsaUtils.loadPrivateKey(pk)
                    val plaintextBytes = RsaUtils.decrypt(it.data, privateKey)
                    LogUtils.logConsole(
                        ZsxBaseResponse::class.simpleName,
                        "[解析后的数据]:${plaintextBytes}"
                    )
                    JSON.parseObject(
                        plaintextBytes,
                        object : TypeReference<FuncAuth>() {})
                } catch (ignore: java.lang.Exception) {
                    null
                }
                if (auth != null) {
                    (ref.get() as? PhotoDetailAct)?.let { act ->
                        if (auth.isSuccess()) {
                            // The setter stores the field before checking, so this reads false
                            // only when the license request came from a recover click; only then
                            // does the file export.
                            if (!authorized)
                                act.exportAnnex()
                            hideWaterMark()
                        } else {
                            val tip = ZsxTip(act)
                            tip.showTipDialog(
                                getString(R.string.auth_fail),
                                auth.anthStatus.descript,
                                getString(R.string.try_again_later)
                            )
                            refreshWaterMarkState()
                        }
                    }
                } else {
                    // A payload that cannot be decrypted or parsed is passed to the request's
                    // error callback, if one is set, as a StorageException carrying the response
                    // message.
                    request.onError?.call(StorageException(it.message))
                }
            }
            // Nothing is sent until execute runs, after the handler and success callback are
            // attached.
            request.execute()
        }
    }
}
