/*
 * Implements the account, VIP and config interfaces in one class, backed by REST calls and the
 * app's shared preferences. Login calls store the returned tokens in the preferences, and later
 * requests read the token back from there to build the Authorization value. clearSession and
 * logout remove the tokens and the VIP flag, but leave the other settings. Licence checks write
 * the "licensed" flag, which isLicensed and isAuthorized read. Boolean settings are plain
 * preference keys read through flag and written through store.
 */
package app.api.internal

import android.content.Context
import android.content.pm.ApplicationInfo
import app.api.ConfigDao
import app.api.UserDao
import app.api.ZsxDao
import app.auth.prompt.RequestTask
import app.auth.prompt.resSuccess
import app.network.api.AccountApi
import app.network.api.FeedbackApi
import app.network.api.LicenseApi
import app.network.api.RestClient
import app.network.api.VipApi
import callback.ApiCall
import callback.ExecutionListener
import callback.impl.LifecycleCallback
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.MyApplication
import com.bralarex.zhuoshixiong.bo.AvoidQueryParams
import com.bralarex.zhuoshixiong.bo.FuncAuth
import com.bralarex.zhuoshixiong.bo.GoogleUserInfo
import com.bralarex.zhuoshixiong.bo.LoginRes
import com.bralarex.zhuoshixiong.bo.MultiPackage
import com.bralarex.zhuoshixiong.bo.PayType
import com.bralarex.zhuoshixiong.bo.Token
import com.bralarex.zhuoshixiong.bo.UserRes
import com.bralarex.zhuoshixiong.bo.VipInfo
import com.bralarex.zhuoshixiong.bo.VipItemInfo
import com.bralarex.zhuoshixiong.bo.VipSence
import com.bralarex.zhuoshixiong.bo.ZsxMapRequest
import com.bralarex.zhuoshixiong.bo.ZsxNilResponse
import com.bralarex.zhuoshixiong.bo.ZsxPermission
import com.bralarex.zhuoshixiong.bo.ZsxResponse
import com.quanelia.klib.view.KActivity
import rx.Observable
import kotlin.reflect.KClass

/**
 * The backend session behind the account, VIP and config services (reached through the
 * providers' AopInvocation proxies). Login state, token, VIP flag and the settings live in the
 * app's preferences.
 */
class AccountSessionPresenter(@Suppress("UNUSED_PARAMETER") marker: KClass<*>) : UserDao, ZsxDao, ConfigDao {
    // read on each use: the running application's preferences, not those of the one that made this
    private val app get() = MyApplication.getApplication()
    /**
     * The same file name as Setting.prefsName, so both read the same store; it is fetched again on
     * each access.
     */
    private val prefs get() = app.getSharedPreferences(app.packageName + "_preference", Context.MODE_PRIVATE)
    /**
     * Listeners added by addPayListener; removal matches by equality, so the same lambda instance
     * must be passed back, and adding one twice keeps two entries.
     */
    private val payListeners = arrayListOf<(Long) -> Unit>()

    /**
     * Each API property calls RestClient.create on every access.
     */
    private val accountApi get() = RestClient.create(AccountApi::class.java)
    private val vipApi get() = RestClient.create(VipApi::class.java)
    private val feedbackApi get() = RestClient.create(FeedbackApi::class.java)
    private val licenseApi get() = RestClient.create(LicenseApi::class.java)

    /**
     * A new Token is built on each read; a missing key gives an empty string, so the result is
     * never null.
     */
    private val token
        get() = Token().apply {
            access_token = prefs.getString("access_token", "")!!
            refresh_token = prefs.getString("refresh_token", "")!!
        }

    /** The Authorization value of the session, null when logged out. */
    val authorization: String?
        get() = token.takeUnless { it.isEmpty() }?.tokenDescript

    /**
     * Missing keys read as false unless a default is given.
     */
    private fun flag(key: String, default: Boolean = false) = prefs.getBoolean(key, default)

    private fun store(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    private fun parts(vararg params: Pair<String, String>) = ZsxMapRequest(*params).parsePartMap()

    /**
     * A null result writes nothing; both tokens are put in one edit.
     */
    private fun saveLogin(res: LoginRes?) {
        res ?: return
        prefs.edit().putString("access_token", res.token.access_token)
            .putString("refresh_token", res.token.refresh_token).apply()
    }

    /**
     * doOnNext runs before the caller's subscribers get the response, so the tokens are stored
     * first; a failed response leaves the old tokens in place.
     */
    private fun login(observable: Observable<ZsxResponse<LoginRes>>) =
        ApiCall(observable.doOnNext { if (it.isSuccess()) saveLogin(it.res) })

    // the build's own package: com.bralarex.photo is MultiPackage.TP_OVERSEAS ("photo")
    private val packageId get() = app.packageName.substringAfterLast('.')

    // account

    override fun isVerified() = isLicensed()

    /**
     * Logged in means the stored token is not empty, with no server check.
     */
    override fun isLoggedIn() = !token.isEmpty()

    /**
     * Only the two tokens and the VIP flag are removed; licence and other settings stay.
     */
    override fun clearSession() {
        prefs.edit().remove("access_token").remove("refresh_token").remove("vip").apply()
    }

    override fun register(account: String, password: String, nonce: String, captcha: String) =
        ApiCall(accountApi.registerEmail(parts("email" to account, "pwd" to password, "nonce" to nonce, "captcha" to captcha)))

    override fun account(email: String, password: String, code: String) =
        login(accountApi.loginAccount(parts("email" to email, "pwd" to password, "code" to code)))

    override fun loginWithGoogle(data: GoogleUserInfo) = login(accountApi.loginGoogle(parts("open_id" to data.open_id,
        "nickname" to data.nickname, "avatar" to data.avatar, "source" to data.source)))

    override fun getVerifyImage() = ApiCall(accountApi.getVerifyImage())

    /**
     * The scene goes in the query string and the email in the form body.
     */
    override fun sendVerifyCode(email: String, scene: String) =
        AvoidQueryParams(arrayListOf("scene" to scene), arrayListOf("email" to email)).let {
            ApiCall(accountApi.verifyEmail(it.parseQuery(), it.parseForm()))
        }

    override fun checkForgotCode(email: String, verifyCode: String) =
        ApiCall(accountApi.checkForgotCode(parts("email" to email, "code" to verifyCode)))

    override fun resetPassword(email: String, ticket: String, password: String) =
        ApiCall(accountApi.resetPassword(parts("email" to email, "ticket" to ticket, "pwd" to password)))

    override fun userInfo(page: KActivity, previewCall: LifecycleCallback<ZsxResponse<UserRes>>?, forceUpdate: Boolean, consumer: (UserRes) -> Unit) {
        // The request carries the stored token, and the call is bound to the page's lifecycle.
        ApiCall(accountApi.getUserInfo(token.tokenDescript)).handler(previewCall).resSuccess(consumer).bindLifecycle(page)
    }

    override fun setAutoLogin(enable: Boolean) = store("autoLogin", enable)

    // the VIP flag
    override fun setNetworkBusy(busy: Boolean) = setVip(busy)

    // The session ends here whatever the server answers.
    override fun logout(): ApiCall<ZsxNilResponse> {
        // The Authorization is read before clearSession removes the tokens; in the other order the
        // logout request would carry an empty token.
        val auth = token.tokenDescript
        clearSession()
        return ApiCall(accountApi.logout(auth))
    }

    // VIP, orders, feedback, licence

    override fun fetchVipInfo(scene: VipSence, sortRule: String?) =
        ApiCall(vipApi.getProducts(app.getString(R.string.app_id), packageId, scene.code, sortRule ?: "asc"))

    override fun createVipOrder(vipInfo: VipInfo, vipItemInfo: VipItemInfo, payType: PayType) =
        RequestTask(vipApi.createOrder(token.tokenDescript, parts("product_version_id" to vipInfo.product_version_id,
            "suit_id" to vipItemInfo.suit_id, "pay_type" to payType.serCode.toString())))

    override fun queryOrderResult(orderNo: String) = RequestTask(vipApi.getPayStatus(token.tokenDescript, orderNo))

    override fun addPayListener(listener: (Long) -> Unit) {
        payListeners.add(listener)
    }

    override fun removePayListener(listener: (Long) -> Unit) {
        payListeners.remove(listener)
    }

    /**
     * The permissions become one comma-joined string, e.g. two permissions give "A,B", and an
     * empty array gives "".
     */
    override fun checkFuncAuth(functionId: String, extendParam: Array<ZsxPermission>) =
        RequestTask(licenseApi.checkAuth(HashMap(), parts("func_id" to functionId, "permissions" to extendParam.joinToString(","))))

    // The listener hears the start and the end of the run; then done or failed is called.
    override fun runRequest(executionListener: ExecutionListener, errorHandler: ((Throwable) -> Unit)?, onDone: () -> Unit) {
        // Observable.just emits once, so onDone runs once after the listener hears the start.
        ApiCall(Observable.just(Unit)).apply {
            listener = executionListener
            onNext { onDone() }
            onError { errorHandler?.invoke(it) }
        }.execute()
    }

    override fun fetchPhotoVipExpire() = ApiCall(vipApi.getExpireInfo())

    override fun submitFeedback(question: String, contact: String) =
        ApiCall(feedbackApi.addFeedback(parts("question" to question, "contact" to contact)))

    override fun authorize(license: String, permissions: Array<ZsxPermission>) =
        ApiCall(licenseApi.saveLicense(HashMap(), parts("license" to license, "permissions" to permissions.joinToString(","))))

    override fun isVip() = flag("vip")

    // config and licence state

    override fun isLogin() = isLoggedIn()

    override fun setVip(vip: Boolean) = store("vip", vip)

    override fun setRecoveryScanning(scanning: Boolean) = store("recoveryScanning", scanning)

    override fun needFeedback() = flag("needFeedback", true)

    override fun setNeedFeedback(need: Boolean) = store("needFeedback", need)

    // Asks the licence server; licensed only while it answers success. A failed request gives null.
    override fun checkPermission(funcId: ZsxPermission, callback: (FuncAuth?) -> Unit) {
        // The permission is sent by its enum name.
        ApiCall(licenseApi.checkAuth(HashMap(), parts("permissions" to funcId.name))).apply {
            onNext { response ->
                val auth = response.res.takeIf { response.isSuccess() }
                // Any answer rewrites the flag: true only for a successful FuncAuth, so a refusal
                // clears an earlier licence, while a failed request leaves it unchanged.
                store("licensed", auth?.isSuccess == true)
                callback(auth)
            }
            onError { callback(null) }
        }.execute()
    }

    override fun installPackages(packages: Array<MultiPackage>, callback: () -> Unit) {
        // When no package matches, the callback is never called.
        if (isPackagesInstalled(*packages)) callback()
    }

    // re-asked from the licence server, never granted here
    override fun grantPermissions(vararg perms: ZsxPermission) = perms.forEach { checkPermission(it) {} }

    /**
     * Matches a package whose identification equals the last segment of the package name, e.g.
     * "x.y.photo" gives "photo"; passing no packages gives false.
     */
    override fun isPackagesInstalled(vararg multiPackage: MultiPackage) = multiPackage.any { it.identification == packageId }

    override fun loadHomeFuncs(key: String) = ApiCall(vipApi.getFuncSetting(key))

    override fun loadAppConfig() = ApiCall(feedbackApi.getAppConfig())

    override fun setAutoBackup(isAutoBackup: Boolean) = store("autoBackup", isAutoBackup)

    /**
     * Each setting below is one boolean key defaulting to false, except needFeedback, firstLaunch
     * and preview, which default to true.
     */
    override fun isWifiOnly() = flag("wifiOnly")

    override fun setWifiOnly(isWifiOnly: Boolean) = store("wifiOnly", isWifiOnly)

    override fun isNotification() = flag("notification")

    override fun setVibration(isOpen: Boolean) = store("vibration", isOpen)

    override fun isVibration() = flag("vibration")

    override fun setNotification(isOpen: Boolean) = store("notification", isOpen)

    override fun setSound(isOpen: Boolean) = store("sound", isOpen)

    override fun isSound() = flag("sound")

    override fun isEncryption() = flag("encryption")

    override fun setEncryption(isOpen: Boolean) = store("encryption", isOpen)

    /**
     * Reading clears the flag: the first call returns true, and every later call returns false.
     */
    override fun isFirstLaunch() = flag("firstLaunch", true).also { store("firstLaunch", false) }

    override fun setCompression(isOpen: Boolean) = store("compression", isOpen)

    override fun isCompression() = flag("compression")

    override fun isPreview() = flag("preview", true)

    override fun setPreview(isOpen: Boolean) = store("preview", isOpen)

    /**
     * Reads the debuggable bit of the installed application, not a stored setting.
     */
    override fun isDebugMode() = (app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    /**
     * Written only by checkPermission, and false until a check succeeds.
     */
    override fun isLicensed() = flag("licensed")
}
