package app.auth.prompt

import com.bralarex.zhuoshixiong.bo.FuncAuth
import com.bralarex.zhuoshixiong.bo.ZsxPermission

/**
 * Receives the outcomes of a PermissionPresenter check: onPermission when a check starts, retry
 * for an account without VIP (the purchase offer), done when licensed, authorized when a licence
 * waits to be confirmed, authFailed when the server refuses, error when the request fails.
 */
interface AuthHandler {
    fun clear()
    fun retry()
    fun done()
    fun error()
    fun onPermission(permission: ZsxPermission)
    fun authorized(auth: FuncAuth)
    fun authFailed(auth: FuncAuth)
}
