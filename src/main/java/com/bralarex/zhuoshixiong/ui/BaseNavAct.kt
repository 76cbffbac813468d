/*
 * Builds a vertical page of a status-bar strip, a white navigation bar, a permission panel and
 * subclass content, then sends back-key and authorization events to overridable hooks. initView
 * assigns the lateinit views, so onResume and the getters need it to have run first. The panel
 * gets a VIP handler and a VIP-change callback only when both MultiPackage packages are installed,
 * and authorization results return through a weakly held AuthCallback.
 */
package com.bralarex.zhuoshixiong.ui

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.api.internal.ConfigDaoProvider
import app.auth.prompt.PermissionPanel
import app.ui.util.colorOf as colorResource
import app.ui.util.weakClick as onWeakClick
import app.ui.util.weakRef as weak
import app.ui.util.DimenHelper
import app.ui.util.FontSizeResolver
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.bo.FuncAuth
import com.bralarex.zhuoshixiong.bo.MultiPackage
import com.bralarex.zhuoshixiong.bo.WXVipHandler
import com.bralarex.zhuoshixiong.bo.ZsxPermission
import com.quanelia.klib.ui.navigate.NavigateBar
import com.quanelia.klib.ui.navigateBar
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import java.lang.ref.WeakReference

abstract class BaseNavAct : ZsxAct, ConfigDaoProvider {

    lateinit var navRootLayout: ViewGroup
    lateinit var navView: NavigateBar
    lateinit var permissionView: PermissionPanel

    @JvmName("navViewOf")
    fun getNavView() = navView

    @JvmName("permissionViewOf")
    fun getPermissionView() = permissionView

    val navTitle: String
    /**
     * initView reads these once to configure the panel; override them to request VIP, a permission
     * or a visible bar.
     */
    open val vip = false
    open val permission: ZsxPermission = ZsxPermission.UNDEFINED
    open val permissionBarVisible = false
    val addBackArrow: Boolean
    private val pageTitle: String

    // The content below the bar; subclasses override it under one of these names.
    open fun getContentBuilder(): _LinearLayout.() -> Unit = contentBuilder()
    /**
     * Each default defers one step down the chain, so overriding a higher method leaves the lower
     * ones unused.
     */
    open fun contentBuilder(): _LinearLayout.() -> Unit = createContentBuilder()
    open fun createContentBuilder(): _LinearLayout.() -> Unit = initContent()
    open fun initContent(): _LinearLayout.() -> Unit = setupContentView()
    open fun setupContentView(): _LinearLayout.() -> Unit = {}

    /**
     * pageTitle keeps this title for getActName.
     */
    constructor(navTitle: String, addBackArrow: Boolean) : super() {
        this.navTitle = navTitle
        this.pageTitle = navTitle
        this.addBackArrow = addBackArrow
    }


    override fun initView(savedInstanceState: Bundle?) {
        applyLightStatusBar()
        navRootLayout = verticalLayout {
            backgroundColor = colorResource(R.color.window_background)

            view {

                backgroundColor = colorResource(R.color.colorPrimary)

            }.lparams(width = matchParent, height = FontSizeResolver.FontScale.statusBarHeight())


            navView = navigateBar(navTitle) {
                setBackgroundColor(Color.WHITE)

                setTitleColor(Color.parseColor("#262628"))

                // The arrow calls finish() rather than handleBack(), so a handleBack override
                // affects only the hardware back key.
                if (addBackArrow) {
                    addLeftDefaultBtn(R.drawable.ic_common_nav_return) {}
                            .onWeakClick(this@BaseNavAct) {
                                it.finish()
                            }
                }

                // This border is two scaled units high and pinned to the bar's bottom edge.
                view {
                    backgroundColorResource = R.color.appTitleBarBolderColor
                }.run {
                    val width = if (matchParent > 0) DimenHelper.scaleWidth(matchParent) else matchParent
                    this.layoutParams = RelativeLayout.LayoutParams(width, DimenHelper.scaleHeight(2)).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }
                }
                // Runs after the arrow and border exist, so overrides can adjust them or add more
                // bar items.
                onNavBarReady(this)
            }.lparams(width = matchParent, height = FontSizeResolver.FontScale.navBarHeight())

            if (getConfigDao().isPackagesInstalled(MultiPackage.WXHFDS, MultiPackage.ZSX)) {
                // FRONT_BUY is used only when vip is true and notifications are on, and DEFAULT
                // otherwise; the last argument is the negation of permissionBarVisible.
                permissionView = PermissionPanel(this@BaseNavAct, permission, if (vip) {
                    if (getConfigDao().isNotification()) {
                        WXVipHandler.FRONT_BUY
                    } else {
                        WXVipHandler.DEFAULT
                    }
                } else WXVipHandler.DEFAULT, !permissionBarVisible)
                permissionView.callback = {
                    onVipChanged(it)
                }
            } else {
                // This branch sets no callback, so the panel never triggers onVipChanged.
                permissionView = PermissionPanel(this@BaseNavAct, permission, WXVipHandler.DEFAULT)
            }

            permissionView.createLayout()
            // UNDEFINED is the default permission, so pages that keep it hide the panel.
            if (permissionView.permission == ZsxPermission.UNDEFINED) {
                permissionView.view.visibility = View.GONE
            }
            // The weak reference lets the activity be collected even if the panel keeps the
            // callback, and later results are dropped.
            permissionView.setAuthCallback(AuthCallback(this@BaseNavAct.weak()))
            addView(permissionView.view
                    .lparams(matchParent, wrapContent) {
                        topMargin = 1
                        bottomMargin = 1
                    })

            // The content is built last, so it sits below the panel.
            getContentBuilder().invoke(this as _LinearLayout)

        }
    }

    override fun getActName(): String {
        return pageTitle
    }

    /**
     * Returning true marks the back key as consumed in onKeyDown.
     */
    open fun handleBack(): Boolean {
        finish()
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return handleBack()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Authorization is rechecked on every resume.
        permissionView.checkAuthorization()
    }

    open fun onAuthResult(auth: FuncAuth?) {

    }

    open fun onVipChanged(vip: Boolean) {

    }

    open fun onNavBarReady(navView: NavigateBar) {

    }

    /**
     * Passes each result to onAuthResult only while the activity is still reachable.
     */
    internal class AuthCallback(private val ref: WeakReference<BaseNavAct>) : ((FuncAuth?) -> Unit) {

        override fun invoke(auth: FuncAuth?) {
            ref.get()?.apply {
                onAuthResult(auth)
            }
        }

    }
}
