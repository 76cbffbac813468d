/*
 * Drives an email-and-password sign-in screen on top of BaseOverseasAct, supplying builders for
 * the nav bar, form rows and footer, and overriding the login and forgot-password actions. Login
 * validates the fields locally, then sends userService.loginAccount. Success reloads the user
 * info, passes its VIP flag to setNetworkBusy and finishes with RESULT_OK, while failure restores
 * the button. The companion exposes one mutable request code to callers under three names.
 */
package com.bralarex.photo.ui.activity

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import app.api.internal.AnalysisDaoProvider
import app.api.internal.ConfigDaoProvider
import app.api.internal.UserDaoProvider
import app.api.internal.ZsxDaoProvider
import app.auth.prompt.LoadingHandler
import app.auth.prompt.resMsgSuccess
import app.auth.prompt.topMsgError
import app.ui.util.DimenHelper
import app.ui.util.Resolution
import app.util.core.isValidEmail
import com.bralarex.photo.R
import com.quanelia.klib.ui.setPixelTopMargin
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.verticalLayout

class LoginOverseasAct : BaseOverseasAct(),
        UserDaoProvider,
        ZsxDaoProvider,
        AnalysisDaoProvider,
        ConfigDaoProvider {

    /**
     * All three accessors read the one var, so assigning requestCode changes the value each of
     * them returns.
     */
    companion object {
        var requestCode = 153
        // The same code under the names its readers use.
        fun requestCode() = requestCode
        val loginRequestCode get() = requestCode
        val gotoLoginResultCode get() = requestCode
    }

    //手机尺寸
    override var resolution = Resolution._1080P

    /**
     * Returns a builder rather than building now; the trailing () applies the builder that
     * createNavBar returns to the receiving layout.
     */
    override fun buildFormArea(): _LinearLayout.() -> Unit {
        return {
            createNavBar(getString(R.string.login_login), true, R.drawable.login_icon_icon_exit)()
        }
    }

    override fun buildFooter(): _RelativeLayout.() -> Unit {
        return { createBottomBar(getString(R.string.login_with_email), true)() }
    }

    override fun buildBottomForm(): _LinearLayout.() -> Unit {
        // Runs when the builder is requested, before the returned block adds any views.
        analysisDao.trackScreen()
        return {
            backgroundColor = Color.WHITE
            verticalLayout {
                backgroundColor = Color.WHITE
                // Row order here is the on-screen order: email, password, then the forgot-password
                // row.
                buildEmailRow()()
                buildPwdRow()()
                buildForgotPwdRow()()
            }.lparams(matchParent, DimenHelper.getPixelHeight(960)) {
                setPixelTopMargin(120)
            }
        }
    }

    override fun onForgotPasswordClick() {
        super.onForgotPasswordClick()
        startActivity<ForgetAct>()
    }

    /**
     * Checks run in order (empty email, malformed email, empty password), and the first failure
     * shows a top toast and returns before any request is made.
     */
    override fun onLoginClick() {
        //先检查邮箱地址
        val email = emailEdit!!.text.toString()
        if (TextUtils.isEmpty(email)) {
            showTopToast(this, getString(R.string.email_address_cannot_be_empty))
            return
        }
        if (!isValidEmail(email)) {
            showTopToast(this, getString(R.string.plz_input_correct_email_address))
            return
        }

        val pwd = pwdEdit!!.text.toString()
        if (TextUtils.isEmpty(pwd)) {
            showTopToast(this, getString(R.string.password_cannot_be_empty))
            return
        }

        // The spinner replaces the button label while the request runs; only the error callback
        // puts them back, since success finishes the activity.
        progressBar.visibility = View.VISIBLE
        loginButton.text = ""

        //登录操作
        val request = userService
                .loginAccount(email, pwd)
        request.resMsgSuccess {
            //准备读取用户信息
            analysisDao.logEvent("登录成功","手机")
            // it is the loaded user, and its VIP flag is passed on before the caller receives
            // RESULT_OK.
            userService.loadUserInfo(this, LoadingHandler(this)) {
                userService.setNetworkBusy(it.isVip())
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        request.topMsgError { reasonStr, throwable ->
            analysisDao.logEvent("登录失败","手机")
            progressBar.visibility = View.GONE
            // Restores the same label the footer was created with.
            loginButton.text = getString(R.string.login_with_email)
        }
        request.bindLifecycle(this)
    }
}
