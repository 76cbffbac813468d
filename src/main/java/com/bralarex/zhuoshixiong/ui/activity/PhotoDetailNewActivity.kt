/*
 * Shows one image, named by the "picPath" extra, behind an authorization gate. getContentBuilder
 * lays out a full-size PhotoView, a gray shadow and an overlay holding a tip label and a
 * StateButton, then calls initPermissions once every view field is set. initPermissions wires an
 * AuthFlow to a PermissionPresenter for WX_PHOTO and starts the check. The done callback hides the
 * overlay and loads the full image, while each other outcome calls showLoading to lock the view on
 * a preview and rewrites the tip text and the button action. The lifecycle overrides share that
 * presenter: they forward activity results to it, adjust its permission during resume and detach
 * its handler on destroy.
 */
package com.bralarex.zhuoshixiong.ui.activity

import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.api.internal.AnalysisDaoProvider
import app.api.internal.ConfigDaoProvider
import app.api.internal.FileHost
import app.api.internal.ZsxDaoProvider
import app.ui.nav.AppRouter
import app.ui.nav.HomeEntry
import app.auth.prompt.AuthFlow
import app.auth.prompt.PermissionPresenter
import app.ui.util.ColorHelper
import app.ui.util.percentHeight as heightPercent
import app.ui.util.onMyClick as onThrottledClick
import app.ui.util.weakClick as onWeakClick
import app.ui.util.dpToPx as radiusPx
import app.ui.util.weakRef
import app.ui.util.percentWidth as widthPercent

import app.ui.util.DimenHelper
import app.ui.util.Resolution

import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.CustomView.StateButton
import com.github.chrisbanes.photoview.PhotoView
import com.bralarex.zhuoshixiong.bo.ZsxPermission
import com.bralarex.zhuoshixiong.ui.BaseNavAct

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class PhotoDetailNewActivity : BaseNavAct("图片详情", true), ZsxDaoProvider,
    FileHost, AnalysisDaoProvider, ConfigDaoProvider {

    /**
     * Read lazily from the launching intent on first use; a missing extra yields an empty string,
     * which is then passed as is to both image loads.
     */
    val picPath by lazy { intent.getStringExtra("picPath") ?: "" }
    override val resolution = Resolution._1080P

    /**
     * Returned by the analysisPageName getter below.
     */
    val pageTitle: String = "图片详情页"

    lateinit var photoDetail: PhotoView
    lateinit var shadow: View
    lateinit var tipLable: TextView
    lateinit var stateButton: StateButton
    lateinit var hasBuy: LinearLayout

    lateinit var permissionExcutor: PermissionPresenter
    lateinit var handler: AuthFlow

    /**
     * Must run only after the views are assigned, because every callback writes to the lateinit
     * view fields and checkAuthorization may deliver its result through them.
     */
    fun initPermissions() {
        permissionExcutor = PermissionPresenter(ZsxPermission.WX_PHOTO)
        // The AuthFlow receives the presenter both as a constructor argument and, through
        // setExecutor, as a weakRef wrapper.
        handler = AuthFlow(this, permissionExcutor).apply{ setExecutor(permissionExcutor.weakRef())}

        // Success path, the reverse of showLoading: it re-enables the PhotoView, hides the shadow
        // and overlay and replaces the preview with the full image at picPath.
        handler.setOnDone(this) {
            photoDetail.isEnabled = true
            shadow.visibility = View.GONE
            hasBuy.visibility = View.GONE
            fileService.loadImg(this, photoDetail, picPath)
        }

        // Each non-success callback receives the activity as it and starts with showLoading, so
        // the photo stays disabled under the shadow with only a preview; here the button retries
        // by calling checkAuthorization again on the same presenter.
        handler.setOnError(this) {
            it.showLoading()
            stateButton.setText("重新尝试")
            tipLable.setText("网络请求出现错误, 请您检查网络稍后再试!")
            stateButton.onWeakClick(this) { it.permissionExcutor.checkAuthorization() }
        }

        handler.setOnTrial(this) {
            it.showLoading()
            stateButton.setText("立即开通")
            tipLable.setText("当前您处于试用状态, 开通恢复权限即可查看图片")
            stateButton.onWeakClick(this) { it.permissionExcutor.setupWeChatFlow() }
        }

        // The branches are tested in order: not bought first, then over the limit, and any other
        // auth falls through to the last branch.
        handler.setOnAuthFailed(this) { host, auth ->
            host.showLoading()
            if (auth.isNotBuy()) {

                stateButton.setText("立即开通")
                tipLable.setText("当前您处于试用状态, 开通恢复权限即可查看图片")
                stateButton.onWeakClick(this) { it.permissionExcutor.setupWeChatFlow() }
            } else if (auth.isUpLimit()) {
                stateButton.setText("立即续费")
                tipLable.setText("您的账号授权超限，无法预览图片。续费后即可继续享受会员特权")
                stateButton.onWeakClick(this) { it.permissionExcutor.setupWeChatFlow() }
            } else {
                stateButton.setText("联系客服")
                tipLable.setText("您的预览权限出现异常, 请联系客服尝试解决")
                stateButton.onWeakClick(this) { it.permissionExcutor.onPause() }
            }
        }

        // The license prompt opens at once, and the button can reopen it later with the same auth
        // object.
        handler.setOnAuthorized(this) { host, auth ->
            host.showLoading()
            stateButton.setText("去授权")
            tipLable.setText("您当前扫描的图片未获得授权，授权后即可查看")
            stateButton.onWeakClick(this) { handler.showLicensePrompt(auth) }
            handler.showLicensePrompt(auth)
        }

        // The handler is attached before checkAuthorization so that the check's result has a
        // receiver.
        permissionExcutor.setHandler(handler)
        permissionExcutor.checkAuthorization()
    }

    /**
     * Used by every outcome except success; it blocks interaction with the PhotoView, shows the
     * shadow over it and loads only a preview of picPath.
     */
    fun showLoading() {
        photoDetail.isEnabled = false
        shadow.visibility = View.VISIBLE
        fileService.loadPreview( this, photoDetail, picPath)
    }

    override val analysisPageName: String get() = pageTitle

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result also goes to the presenter, after the base class has handled it.
        permissionExcutor.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any load still bound to photoDetail and detaches the handler that
        // initPermissions attached.
        fileService.cancel(this, photoDetail)
        permissionExcutor.clearHandler()
    }

    override fun onResume() {
        // While super.onResume runs, the presenter's permission reads as UNDEFINED; the saved
        // value is put back right after, so the presenter keeps WX_PHOTO for later checks.
        val p = permissionExcutor.permission
        permissionExcutor.permission = ZsxPermission.UNDEFINED
        super.onResume()
        permissionExcutor.permission = p
    }

    override fun getContentBuilder(): _LinearLayout.() -> Unit {
        // Runs when the builder is requested, before the layout itself is built, and hides the
        // base class's permission action view.
        getPermissionView().getActionView().visibility = View.GONE
        return {
            relativeLayout {
                val photoView = ankoView({ PhotoView(it) }, theme = 0) {}
                // matchParent is -1, so both sizes fail the above-zero test and reach the params
                // unscaled; a positive size such as 300 would instead go through DimenHelper.
                val photoWidth = matchParent
                val photoHeight = matchParent
                // sizes above zero are adapted to the screen, MATCH_PARENT / WRAP_CONTENT pass through
                photoView.layoutParams = RelativeLayout.LayoutParams(
                    if (photoWidth > 0) DimenHelper.scaleWidth(photoWidth) else photoWidth,
                    if (photoHeight > 0) DimenHelper.scaleHeight(photoHeight) else photoHeight
                ).apply {
                    centerInParent()
                }
                photoDetail = photoView

                // Covers the whole parent but stays hidden until showLoading makes it visible.
                shadow = view {
                    backgroundResource = R.drawable.shape_bg_photo_item_gray
                    visibility = View.GONE
                }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                // The overlay column is centered in the parent with small side margins and holds
                // the tip label above the button.
                hasBuy = verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL

                    // Default text, replaced by whichever non-success auth callback runs.
                    tipLable = textView("购买后即可查看图片") {
                        textColor = Color.WHITE
                    }.lparams()

                    stateButton = ankoView({ StateButton(it) }, theme = 0) {
                        text = "立即开通"
                        // The initial action opens the BUY_VIP route; each auth callback except
                        // success assigns its own action through onWeakClick.
                        onThrottledClick {
                            AppRouter().startRoute(this@PhotoDetailNewActivity, HomeEntry.BUY_VIP)
                        }
                        setNormalTextColor(Color.WHITE)
                        setPressedTextColor(ColorHelper.getColor(this@PhotoDetailNewActivity, R.color.colorLightWhite))
                        setUnableTextColor(Color.WHITE)

                        setNormalBackgroundColor(ColorHelper.getColor(this@PhotoDetailNewActivity, R.color.vipBgNormal))
                        setPressedBackgroundColor(ColorHelper.getColor(this@PhotoDetailNewActivity, R.color.vipBgNormal))
                        setUnableBackgroundColor(ColorHelper.getColor(this@PhotoDetailNewActivity, R.color.vipBgUnable))

                        // The radius comes from a string resource parsed as a float, so a
                        // non-numeric value throws NumberFormatException here.
                        setRadius(radiusPx(context.resources.getString(R.string.btn_radius).toFloat()))
                        gravity = Gravity.CENTER
                        verticalPadding = heightPercent(.01f)
                    }.lparams(width = widthPercent(.330f), height = heightPercent(.056f)) {
                        gravity = Gravity.CENTER_HORIZONTAL
                        topMargin = heightPercent(.02f)
                    }
                }.lparams(matchParent, wrapContent) {
                    centerInParent()
                    horizontalMargin = widthPercent(0.02f)
                }
            }.lparams(matchParent, matchParent)
            // Called last inside the builder, after photoDetail, shadow, hasBuy, tipLable and
            // stateButton are all set.
            initPermissions()
        }
    }
}
