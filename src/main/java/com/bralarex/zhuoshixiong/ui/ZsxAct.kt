/*
 * Base activity that wires dialog-based handlers into KActivity's permission-denial callbacks,
 * offers a white light status bar, and on every resume reports login-state changes and records a
 * page visit. The two denial handlers are mutable lambda fields that deniedCallback and
 * permanentlyDeniedCallback hand back, so a subclass can assign its own handler in their place.
 * onResume compares pageConfig.isLoggedIn() with lastGranted, but only if the activity also
 * implements BoolListener. Page recording runs only if the activity implements AnalysisDaoProvider
 * and analysisPageName is non-empty.
 */
package com.bralarex.zhuoshixiong.ui

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import app.api.internal.AnalysisDaoProvider
import app.api.internal.UserDaoProvider
import app.ui.nav.BoolListener
import app.auth.prompt.IntentExtras
import app.util.core.Permission
import app.util.core.PermissionSettings
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.bo.ScenesBundle
import com.bralarex.zhuoshixiong.ui.custom.ZsxTip
import com.quanelia.klib.view.KActivity

/** 项目类 , 基[KActivity]加增自动统一权限处理和状态栏颜色处理与设计界面样式[onPermissionDenied] 权限处理界面等 */
abstract class ZsxAct : KActivity(), UserDaoProvider {
    /**
     * Read from the intent extra on first access. Falls back to ScenesBundle("", "") when the
     * extra is absent or is not a ScenesBundle.
     */
    private val lastScenesBundle: ScenesBundle by lazy {
        intent.getSerializableExtra(IntentExtras.scenesBundleKey()) as? ScenesBundle ?: ScenesBundle("", "")
    }
    /**
     * Starts as null, and null never equals a Boolean, so the first onResume of a BoolListener
     * always calls onChanged, with either true or false.
     */
    var lastGranted: Boolean? = null
    /**
     * Defaults to getActName(), which returns "" here, so a screen records no page unless it
     * overrides one of the two.
     */
    open val analysisPageName: String
        get() = getActName()

    /** The page name under the other name some screens override. */
    open fun getActName() = ""
    /**
     * Default handler shows a tip dialog, naming the app through R.string.appName, that asks the
     * user to restart and grant the permissions. It is a var, so another handler can be assigned.
     */
    var onPermissionDenied: (List<Permission>) -> Unit = {
        if (it.size != 0) {
            val sb = StringBuilder(it[0].description)
            it.forEachIndexed { index, permission ->
                if (index > 0) {
                    sb.append("," + permission.description)
                }
            }
            sb.toString()
        }
        ZsxTip(this).showTipDialog("权限操作失败","您拒绝${getString(R.string.appName)}的申请，会导致后续操作失败，请重新启动程序并同意权限的申请!","我知道了")
    }
    /**
     * Default handler for permanent denial: the dialog's "去设置" button opens the system settings
     * page for this app through PermissionSettings.
     */
    var onPermissionPermanentlyDenied: (List<Permission>) -> Unit = {
        if (it.size != 0) {
            val sb = StringBuilder(it[0].description)
            it.forEachIndexed { index, permission ->
                if (index > 0) {
                    sb.append("," + permission.description)
                }
            }
            sb.toString()
        }
        ZsxTip(this).showTipDialog("权限操作失败","您已永久拒绝${getString(R.string.appName)}的申请，需要您去系统设置里手动设置这些权限设置，才能进行后续操作!!","去设置") {
            PermissionSettings.openAppSettings(this)
        }
    }

    /**
     * Below Lollipop it adds the translucent-status flag. From M on it also paints the bar white.
     * The decorView flags are then assigned rather than OR-ed, which replaces any system UI flags
     * set earlier.
     */
    fun applyLightStatusBar() {
        window.apply {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    )
                }
                // The white bar color depends on the light-status-bar flag below for the icons to
                // stay visible, and that flag exists only from API 23.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setStatusBarColor(Color.WHITE) //设置状态栏的颜色
                }
                // 浅色状态栏图标，布局延伸到状态栏下
                decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                )
            } catch (ex: Exception) {
            }
        }
    }
    /**
     * Returns the field's value at call time, so a handler assigned before KActivity asks for it
     * takes the default's place.
     */
    override fun permanentlyDeniedCallback(): (List<Permission>) -> Unit {
        return onPermissionPermanentlyDenied
    }
    override fun deniedCallback(): (List<Permission>) -> Unit {
        return onPermissionDenied
    }
    /**
     * Empty default, so subclasses need not override it.
     */
    override fun initView(bundle: Bundle?) {
        // 默认无额外初始化
    }

    override fun onResume() {
        super.onResume()
        (this as? BoolListener)?.also {
            val granted = pageConfig.isLoggedIn()
            // Example: the user logs in on another screen and returns here. lastGranted false
            // becomes granted true, so onChanged(true) fires once, and the next resume with no
            // change fires nothing.
            if (lastGranted != granted) {
                it.onChanged(granted) // 登录状态改变回调
            }
            lastGranted = granted
        }
        if (analysisPageName.isNotEmpty()){
            (this as? AnalysisDaoProvider)?.apply {
                // clearPage for the same name runs before recordPage on each resume.
                analysisDao.clearPage(analysisPageName)
                analysisDao.recordPage(analysisPageName)
            }
        }
    }
}
