/*
 * Session flags and the config and licence calls, each alias forwarding to one FuncPermissionApi
 * method or to a flag in this interface. Every package alias (authorize, runInPackages, ifPackage,
 * onPackagesAvailable) goes through installPackages, and both permission aliases go through
 * grantPermissions. Which of these run a request and which read stored state depends on the
 * implementing class.
 */
package app.api

import com.bralarex.zhuoshixiong.bo.FuncAuth
import com.bralarex.zhuoshixiong.bo.MultiPackage
import com.bralarex.zhuoshixiong.bo.ZsxPermission

/**
 * The config service (FuncPermissionApi) with the session flags, under the names its callers use
 * (configDao, authState, funcPermissionApi).
 */
interface ConfigDao : FuncPermissionApi {
    fun isLogin(): Boolean

    fun isVip(): Boolean

    fun setVip(vip: Boolean)

    fun setRecoveryScanning(scanning: Boolean)

    fun needFeedback(): Boolean

    fun setNeedFeedback(need: Boolean)

    /**
     * Reports the licence state that isLicensed gives, not a new check.
     */
    fun isAuthorized() = isLicensed()

    fun authorize(packages: Array<MultiPackage>, block: () -> Unit) = installPackages(packages, block)

    /**
     * first and others are joined into one array, so at least one package is always passed.
     */
    fun authorize(first: MultiPackage, vararg others: MultiPackage, block: () -> Unit) =
        installPackages(arrayOf(first, *others), block)

    fun runInPackages(packages: Array<MultiPackage>, block: () -> Unit) = installPackages(packages, block)

    fun ifPackage(vararg packages: MultiPackage, block: () -> Unit) = installPackages(arrayOf(*packages), block)

    /**
     * The callback gets null when the check produced no FuncAuth.
     */
    fun checkAuth(permission: ZsxPermission, callback: (FuncAuth?) -> Unit) = checkPermission(permission, callback)

    fun updatePermission(permission: ZsxPermission) = grantPermissions(permission)

    fun applyPermission(permission: ZsxPermission) = grantPermissions(permission)

    fun onPackagesAvailable(vararg packages: MultiPackage, block: () -> Unit) = installPackages(arrayOf(*packages), block)

    fun needsFeedback() = needFeedback()

    fun setFeedbackEnabled(enabled: Boolean) = setNeedFeedback(enabled)
}
