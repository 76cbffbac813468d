/*
 * A base fragment that builds a vertical page. The page holds an optional status-bar spacer and
 * navigation bar, then a permission panel, then the subclass's own content from getCustomContent.
 * The kind of panel built depends on the package checker's isPackagesInstalled result for
 * MultiPackage.WXHFDS and MultiPackage.ZSX. The panel sends function-auth results to onFuncAuth
 * through a weak reference. In one branch it also sends VIP changes to onVipChanged. Subclasses
 * shape the page by overriding permission, pageTitle, navTitle and isVip, and the hook methods.
 */
package com.bralarex.zhuoshixiong.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.api.internal.AnalysisDaoProvider
import app.api.internal.ConfigDaoProvider
import app.ui.nav.BoolListener
import app.auth.prompt.PermissionPanel
import app.ui.util.FontSizeResolver
import app.ui.util.colorOf
import app.ui.util.viewGroupLP
import app.ui.util.weakRef as weakReference
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.bo.FuncAuth
import com.bralarex.zhuoshixiong.bo.MultiPackage
import com.bralarex.zhuoshixiong.bo.WXVipHandler
import com.bralarex.zhuoshixiong.bo.ZsxPermission
import com.quanelia.klib.ui.navigateBar
import com.quanelia.klib.ui.navigate.NavigateBar
import com.quanelia.klib.view.KFragment
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

abstract class BaseNavFragment : KFragment(), BoolListener, ConfigDaoProvider {

    /**
     * UNDEFINED hides the permission panel in onCreateView.
     */
    open val permission: ZsxPermission = ZsxPermission.UNDEFINED
    /**
     * When empty, onAppear logs no page events.
     */
    open val pageTitle: String = ""
    /**
     * Assigned inside onCreateView, so reading it before the view is created throws.
     */
    lateinit var permissionView: PermissionPanel

    /**
     * When empty, both the status-bar spacer and the navigation bar are left out.
     */
    open val navTitle: String by lazy { "" }
    /**
     * Together with the checker's isNotification, selects FRONT_BUY instead of DEFAULT for the
     * panel.
     */
    open val isVip = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            UI {
                verticalLayout {
                    layoutParams = viewGroupLP(matchParent, matchParent)

                    if (this@BaseNavFragment.navTitle.isNotEmpty()) {
                        // A primary-colored spacer, as tall as the status bar, placed above the
                        // navigation bar.
                        view {
                            backgroundColor = colorOf(context, R.color.colorPrimary)
                        }.lparams(matchParent, FontSizeResolver.statusBarHeight())

                        navigateBar(this@BaseNavFragment.navTitle) {
                            setBackgroundColor(colorOf(context, R.color.colorPrimary))
                            // Hands the bar to configureNavBar after its background has been set.
                            configureNavBar(this)
                        }.lparams(matchParent, FontSizeResolver.navigateBarHeight())
                    }

                    // Only this branch registers a VIP callback; in the other branch the panel
                    // never calls onVipChanged.
                    permissionView = if (getPackageChecker().isPackagesInstalled(MultiPackage.WXHFDS,
                                    MultiPackage.ZSX)) {
                        PermissionPanel(kActivity,
                                permission,
                                if (isVip && getPackageChecker().isNotification())
                                    WXVipHandler.FRONT_BUY
                                else
                                    WXVipHandler.DEFAULT)
                                .apply {
                            // The panel's Boolean is forwarded as the new VIP state.
                            setCallback { this@BaseNavFragment.onVipChanged(isVip = it) }
                        }
                    } else {
                        PermissionPanel(kActivity,
                                permission,
                                WXVipHandler.DEFAULT)
                    }

                    val panel = permissionView
                    // Called before panel.view is read and added below.
                    panel.createLayout()
                    // An undefined permission keeps the panel in the layout but sets it to GONE,
                    // so it takes no space.
                    if (panel.permission == ZsxPermission.UNDEFINED)
                        permissionView.view.visibility = View.GONE
                    // 回调只弱引用当前页面
                    val fragmentRef = weakReference(this@BaseNavFragment)
                    panel.setFuncAuthListener { fragmentRef.get()?.onFuncAuth(it) }
                    val panelView = panel.view
                    // The panel view is built outside the Anko DSL, so it is added explicitly. It
                    // then gets full width and 1-pixel top and bottom margins.
                    AnkoInternals.addView(this, panelView)
                    panelView.lparams(matchParent, wrapContent) {
                        topMargin = 1
                        bottomMargin = 1
                    }

                    // Subclass content is added last, below the panel, in the same vertical
                    // layout.
                    getCustomContent().invoke(this)
                }
            }.view

    /**
     * Page start and end are logged back to back on each appearance. Nothing is logged if this
     * fragment is not an AnalysisDaoProvider.
     */
    override fun onAppear(flag: Int) {
        super.onAppear(flag)

        if (pageTitle.isNotEmpty()) {
            (this as? AnalysisDaoProvider)?.run {
                analysisDao.onPageStart(pageTitle)
                analysisDao.onPageEnd(pageTitle)
            }
        }
    }

    /**
     * Receives the panel's function-auth result only while the fragment is still reachable; the
     * default ignores it.
     */
    open fun onFuncAuth(auth: FuncAuth?) {

    }

    /**
     * 导航条创建时调用
     * @param navView NavigateBar
     */
    fun configureNavBar(navView: NavigateBar) {

    }

    /**
     * 返回实际内容布局
     * @return Function1<_LinearLayout, Unit>
     */
    abstract fun getCustomContent(): _LinearLayout.() -> Unit


    /**
     * Empty BoolListener hook, separate from the panel callback, which goes to onVipChanged.
     */
    override fun onChanged(vip: Boolean) {

    }

    /**
     * Reached only from the callback registered in the installed-packages branch.
     */
    open fun onVipChanged(isVip: Boolean) {

    }

}
