package app.api

import com.bralarex.zhuoshixiong.bo.ForgotCheckRes
import com.bralarex.zhuoshixiong.bo.GoogleUserInfo
import com.bralarex.zhuoshixiong.bo.LoginRes
import com.bralarex.zhuoshixiong.bo.UserRes
import com.bralarex.zhuoshixiong.bo.VerifyImageRes
import com.bralarex.zhuoshixiong.bo.ZsxNilResponse
import com.bralarex.zhuoshixiong.bo.ZsxResponse
import com.quanelia.klib.view.KActivity

import callback.ApiCall
import callback.impl.LifecycleCallback

/**
 * 用户认证服务，负责登录、登出及用户信息刷新。
 */
interface UserService {

    /** 检查用户是否已验证。 */
    fun isVerified(): Boolean

    /** 检查当前是否存在已登录会话。 */
    fun isLoggedIn(): Boolean

    /** 清除本地会话数据。 */
    fun clearSession()

    /**
     * 注册邮箱账号。
     *
     * @param account 账号
     * @param nonce 图形验证码的 nonce
     */
    fun register(account: String, password: String, nonce: String, captcha: String): ApiCall<ZsxResponse<LoginRes>>

    /**
     * 使用用户名密码登录平台账号。
     *
     * @param email 账号
     * @param password 密码
     * @param code 可选的邮件验证码
     */
    fun account(email: String, password: String, code: String = ""): ApiCall<ZsxResponse<LoginRes>>

    /**
     * 使用谷歌登录
     *
     * @param data 谷歌登录返回的认证数据
     */
    fun loginWithGoogle(data: GoogleUserInfo): ApiCall<ZsxResponse<LoginRes>>

    /** 获取图形验证码。 */
    fun getVerifyImage(): ApiCall<ZsxResponse<VerifyImageRes>>

    /** 发送验证码。 */
    fun sendVerifyCode(email: String, scene: String): ApiCall<ZsxNilResponse>

    /** 忘记密码——验证验证码。 */
    fun checkForgotCode(email: String, verifyCode: String): ApiCall<ZsxResponse<ForgotCheckRes>>

    /** 忘记密码——重置密码。 */
    fun resetPassword(email: String, ticket: String, password: String): ApiCall<ZsxNilResponse>

    /**
     * 加载用户信息并执行回调。
     *
     * @param page 所属 Activity
     * @param previewCall 预览回调
     * @param forceUpdate 是否强制请求
     * @param consumer 回调函数，传入用户信息
     */
    fun userInfo(page: KActivity, previewCall: LifecycleCallback<ZsxResponse<UserRes>>? = null, forceUpdate: Boolean = false, consumer: (UserRes) -> Unit)

    /** 自动登录开关。 */
    fun setAutoLogin(enable: Boolean)

    /** 设置网络请求忙状态。 */
    fun setNetworkBusy(busy: Boolean)

    /** 注销当前登录。 */
    fun logout(): ApiCall<ZsxNilResponse>
}
