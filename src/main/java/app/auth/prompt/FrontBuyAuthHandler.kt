package app.auth.prompt

import android.content.Context
import com.bralarex.zhuoshixiong.bo.FuncAuth
import com.bralarex.zhuoshixiong.bo.ZsxPermission

/**
 * FRONT_BUY handling: an account without VIP, or one that has not bought, is taken straight to
 * the purchase, and [callback] hears whether the account holds the permission. Everything else
 * shows on the panel as usual.
 */
class FrontBuyAuthHandler(
    context: Context,
    private val presenter: PermissionPresenter,
    private val callback: (Boolean) -> Unit,
    private val onVerify: () -> Unit,
    private val onNoAuth: (FuncAuth) -> Unit
) : AuthHandler {
    override fun clear() {}
    override fun retry() = presenter.setupWeChatFlow()
    override fun error() = presenter.error()
    override fun onPermission(permission: ZsxPermission) = onVerify()
    override fun authorized(auth: FuncAuth) = onNoAuth(auth)

    override fun done() {
        callback(true)
        presenter.done()
    }

    override fun authFailed(auth: FuncAuth) {
        callback(false)
        if (auth.isNotBuy) presenter.setupWeChatFlow() else presenter.authFailed(auth)
    }
}
