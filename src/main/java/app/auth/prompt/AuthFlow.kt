/*
 * Routes authorization outcomes from a PermissionPresenter to host callbacks and confirmation
 * dialogs. By default, onPermission creates a LoadingHandler as signal and calls pre(); done,
 * error, authorized and authFailed post to that signal before running their callbacks. Hosts swap
 * the defaults through the setters, which hold the host weakly, so a collected host turns its
 * callback into a no-op. The presenter is also held weakly, and every dialog action silently does
 * nothing once it is gone.
 */
package app.auth.prompt

import android.content.Context
import app.ui.util.weakRef as weak
import callback.impl.LifecycleCallback
import com.bralarex.zhuoshixiong.bo.FuncAuth
import com.bralarex.zhuoshixiong.bo.ZsxPermission
import com.bralarex.zhuoshixiong.ui.custom.ZsxTip
import java.lang.ref.WeakReference

class AuthFlow(
    val context: Context,
    exc: PermissionPresenter
) : AuthHandler {

    /**
     * Stays null until onPermission runs its default, so outcomes posted before that close no
     * loader; each onPermission call replaces it without posting to the previous one.
     */
    var signal: LifecycleCallback<Unit>? = null
    var executor: WeakReference<PermissionPresenter>? = null
    private var onDone: (() -> Unit)? = null
    private var onRetry: (() -> Unit)? = {
        executor?.get()?.setupWeChatFlow()
    }

    /**
     * 默认：显示加载框并通知开始
     */
    private var onPermission: (() -> Unit)? = {
        signal = LoadingHandler(context)
        signal?.pre()
    }
    private var onError: (() -> Unit)? = {
        showVerifyFailure()
    }
    private var onAuthorized: ((FuncAuth) -> Unit)? = { auth ->
        showLicensePrompt(auth)
    }
    /**
     * isNotBuy is checked first, so an auth with both isNotBuy and isUpLimit set goes to
     * setupWeChatFlow rather than the limit dialog.
     */
    private var onAuthFailed: ((FuncAuth) -> Unit)? = { auth ->
        if (auth.isNotBuy) {
            executor?.get()?.setupWeChatFlow()
        } else if (auth.isUpLimit) {
            showAuthLimit()
        } else {
            showPermissionError()
        }
    }

    init {
        this.executor = exc.weak()
    }

    /**
     * Captures host weakly: with a null or collected host, done is skipped, but the default onDone
     * is still replaced.
     */
    fun <HOST> setOnDone(host: HOST?, done: (HOST) -> Unit) {
        var weakReference = host.weak()
        this.onDone = {
            weakReference.get()?.let {
                done(it)
            }
        }
    }

    fun <HOST> setOnRetry(host: HOST?, workFun: (HOST) -> Unit) {
        var weakReference = host.weak()
        this.onRetry = {
            weakReference.get()?.let {
                workFun(it)
            }
        }
    }

    fun <HOST> setOnError(host: HOST?, error: (HOST) -> Unit) {
        var weakReference = host.weak()
        this.onError = {
            weakReference.get()?.let {
                error(it)
            }
        }
    }

    fun <HOST> setOnAuthorized(host: HOST?, authorized: (HOST, FuncAuth) -> Unit) {
        var weakReference = host.weak()
        this.onAuthorized = { auth: FuncAuth ->
            weakReference.get()?.let {
                authorized(it, auth)
            }
        }
    }

    // The same setters under the names some hosts call. Trial is the retry outcome: no VIP yet.
    @JvmName("putExecutor")
    fun setExecutor(executor: WeakReference<PermissionPresenter>?) {
        this.executor = executor
    }

    /**
     * Aliases that delegate to the setters above, so either name replaces the same callback.
     */
    fun <HOST> onDone(host: HOST?, done: (HOST) -> Unit) = setOnDone(host, done)

    fun <HOST> onAuthorized(host: HOST?, authorized: (HOST, FuncAuth) -> Unit) = setOnAuthorized(host, authorized)

    fun <HOST> setOnTrial(host: HOST?, workFun: (HOST) -> Unit) = setOnRetry(host, workFun)

    fun <HOST> setOnAuthFailed(host: HOST?, authFailed: (HOST, FuncAuth) -> Unit) {
        var weakReference = host.weak()
        this.onAuthFailed = { auth: FuncAuth ->
            weakReference.get()?.let {
                authFailed(it, auth)
            }
        }
    }

    /**
     * Only the confirm button acts: it re-runs checkAuthorization, which can trigger this flow
     * again.
     */
    fun showVerifyFailure() {
        ZsxTip(context).showChooseDialog(
            "校验失败",
            "网路请求出现错误, 请您检查网络稍后再试!",
            "稍后再试",
            "重新校验"
        ) { isOk ->
            if (isOk) executor?.get()?.checkAuthorization()
        }
    }

    fun showPermissionError() {
        ZsxTip(context).showChooseDialog(
            "校验失败",
            "您的预览权限出现异常，请联系客服尝试解决",
            "稍后再试",
            "联系客服"
        ) {
            // Confirming calls the presenter's onPause; cancelling just closes the dialog.
            if (it) executor?.get()?.onPause()
        }
    }

    fun showAuthLimit() {
        ZsxTip(context).showChooseDialog(
            "授权超限",
            "您的账号授权超限，部分内容已用*号代替。续费后即可继续享受会员特权",
            "稍后再试",
            "立即续费"
        ) {
            if (it) executor?.get()?.setupWeChatFlow()
        }
    }

    fun showLicensePrompt(auth: FuncAuth) {
        ZsxTip(context).showChooseDialog(
            "授权提醒",
            "检测到当前扫描的数据还未获得您的账户的授权，去除*号需要您确认授权，本次授权将消耗您账号1次权限，您确定要使用授权吗？",
            "再想想",
            "去授权"
        ) {
            // Confirming passes auth.license to authorizeLicense.
            if (it) executor?.get()?.authorizeLicense(auth.license)
        }
    }

    /**
     * Nulls callbacks only; signal and executor stay, so a later outcome still posts to an
     * existing loader, and onPermission no longer creates one.
     */
    override fun clear() {
        onRetry = null
        onPermission = null
        onDone = null
        onError = null
        onAuthorized = null
        onAuthFailed = null
    }

    /**
     * Unlike the other outcomes, retry does not post to signal, so an open loader stays up.
     */
    override fun retry() {
        onRetry?.invoke()
    }

    override fun done() {
        // Posting first ends the loader before the host callback can open a dialog.
        signal?.post(Unit)
        onDone?.invoke()
    }

    override fun error() {
        signal?.post(Unit)
        onError?.invoke()
    }

    override fun onPermission(permission: ZsxPermission) {
        onPermission?.invoke()
    }

    override fun authorized(auth: FuncAuth) {
        signal?.post(Unit)
        onAuthorized?.invoke(auth)
    }

    override fun authFailed(auth: FuncAuth) {
        signal?.post(Unit)
        onAuthFailed?.invoke(auth)
    }
}
