/*
 * Aliases for the account calls that forward to UserService, mostly without changing arguments.
 * Login, verify-code and forgot-password calls map one to one. All six user-info names call the
 * same userInfo request.
 */
package app.api

import callback.impl.LifecycleCallback
import com.bralarex.zhuoshixiong.bo.UserRes
import com.bralarex.zhuoshixiong.bo.ZsxResponse
import com.quanelia.klib.view.KActivity

/**
 * The account service (UserService) under the names the screens call it by.
 */
interface UserDao : UserService {
    fun loginAccount(email: String, pwd: String) = account(email, pwd)

    /**
     * Unlike loginAccount, this passes the emailed code through to account.
     */
    fun loginByEmail(email: String, pwd: String, code: String) = account(email, pwd, code)

    fun getVerifyEmail(email: String, scene: String) = sendVerifyCode(email, scene)

    fun forgotCheck(email: String, code: String) = checkForgotCode(email, code)

    /**
     * Goes through setNetworkBusy; in AccountSessionPresenter that method stores the VIP flag, so
     * this sets VIP and not any network state.
     */
    fun saveVipState(vip: Boolean) = setNetworkBusy(vip)

    /**
     * This and the five aliases below all pass forceUpdate false, so a refresh and a first load
     * make the same call; handler may be null and consumer receives the user data.
     */
    fun loadUserInfo(page: KActivity, handler: LifecycleCallback<ZsxResponse<UserRes>>?, consumer: (UserRes) -> Unit) =
        userInfo(page, handler, false, consumer)

    fun refreshUserInfo(page: KActivity, handler: LifecycleCallback<ZsxResponse<UserRes>>?, consumer: (UserRes) -> Unit) =
        userInfo(page, handler, false, consumer)

    fun fetchUserInfo(page: KActivity, handler: LifecycleCallback<ZsxResponse<UserRes>>?, consumer: (UserRes) -> Unit) =
        userInfo(page, handler, false, consumer)

    fun flow(page: KActivity, handler: LifecycleCallback<ZsxResponse<UserRes>>?, consumer: (UserRes) -> Unit) =
        userInfo(page, handler, false, consumer)

    fun setupWithLoading(page: KActivity, handler: LifecycleCallback<ZsxResponse<UserRes>>?, consumer: (UserRes) -> Unit) =
        userInfo(page, handler, false, consumer)

    fun queryUserInfo(baseActivity: KActivity, handler: LifecycleCallback<ZsxResponse<UserRes>>?, resphandler: (UserRes) -> Unit) =
        userInfo(baseActivity, handler, false, resphandler)
}
