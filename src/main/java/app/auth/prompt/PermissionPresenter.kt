package app.auth.prompt

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import app.api.internal.ConfigDaoProvider
import app.api.internal.ZsxDaoProvider
import app.ui.nav.AppRouter
import app.ui.nav.HomeEntry
import app.ui.util.ActManager
import com.bralarex.zhuoshixiong.bo.FuncAuth
import com.bralarex.zhuoshixiong.bo.ZsxPermission
import com.bralarex.zhuoshixiong.ui.BasePayAct
import com.bralarex.zhuoshixiong.ui.custom.ZsxTip

/**
 * Checks the licence for [permission] and reports each outcome to [handler]. Without a handler of
 * its own it reports to itself, which maps the outcomes onto the show* hooks of a panel.
 */
open class PermissionPresenter(permission: ZsxPermission) : AuthHandler, ConfigDaoProvider, ZsxDaoProvider {

    var permission = permission
        @JvmName("putPermission") set

    open lateinit var layout: View
    val view: View get() = layout

    var handler: AuthHandler = this
        @JvmName("putHandler") set

    private var authListener: ((FuncAuth?) -> Unit)? = null

    fun currentPermission() = permission

    fun changePermission(permission: ZsxPermission) {
        this.permission = permission
    }

    fun setPermission(permission: ZsxPermission) = changePermission(permission)

    fun setHandler(handler: AuthHandler) {
        this.handler = handler
    }

    fun setAuthHandler(handler: AuthHandler) = setHandler(handler)

    fun clearHandler() {
        handler.clear()
        handler = this
    }

    /** Hears every check result; null when the request failed. */
    fun setFuncAuthListener(listener: (FuncAuth?) -> Unit) {
        authListener = listener
    }

    fun couponHelper() = CouponHelper

    /**
     * An UNDEFINED permission is not checked. An account without VIP gets the purchase offer;
     * otherwise the licence server decides.
     */
    fun checkAuthorization() {
        if (permission == ZsxPermission.UNDEFINED) return
        if (!configDao.isVip()) {
            handler.retry()
            return
        }
        handler.onPermission(permission)
        authState.checkAuth(permission) { report(it) }
    }

    /** Confirms [license] for the permission; this uses up one licence of the account. */
    fun authorizeLicense(license: String) {
        handler.onPermission(permission)
        zsxDao.authorize(license, arrayOf(permission))
            .onNext { report(if (it.isSuccess) it.res else null) }
            .onError { report(null) }
            .execute()
    }

    private fun report(auth: FuncAuth?) {
        authListener?.invoke(auth)
        when {
            auth == null -> handler.error()
            auth.isSuccess -> handler.done()
            auth.isNeedAuth -> handler.authorized(auth)
            else -> handler.authFailed(auth)
        }
    }

    /** Opens the purchase; its result comes back through [onActivityResult]. */
    fun setupWeChatFlow() {
        ActManager.currentActivity()?.let {
            AppRouter().startRouteForResult(it, HomeEntry.BUY_ANNEX_VIP, BasePayAct.magicCode)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == BasePayAct.magicCode && resultCode == Activity.RESULT_OK) checkAuthorization()
    }

    /** Contact support: the complaint line, dialled on a tap. */
    fun onPause() {
        val act = ActManager.currentActivity() ?: return
        ZsxTip(act).showComplainDialog {
            act.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-555-0100")))
        }
    }

    open fun createLayout() {}
    open fun hideLayout() {}
    open fun showSupportWXVip() {}
    open fun showPermission(permission: ZsxPermission) {}
    open fun showAuth(auth: FuncAuth) {}
    open fun showAuthStatus(auth: FuncAuth) {}

    override fun clear() {}
    override fun retry() = showSupportWXVip()
    override fun done() = hideLayout()
    override fun error() {}
    override fun onPermission(permission: ZsxPermission) = showPermission(permission)
    override fun authorized(auth: FuncAuth) = showAuth(auth)
    override fun authFailed(auth: FuncAuth) = showAuthStatus(auth)
}

/**
 * The coupon countdown. Nothing in the app hands out a coupon (no coupon state is ever written),
 * so no time is left on one.
 */
object CouponHelper {
    fun queryTimeLeft(result: (Long) -> Unit) = result(0L)
}
