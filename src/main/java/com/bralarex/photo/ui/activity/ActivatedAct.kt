/*
 * Runs the screen that logs a user in with email, password and a verification code, with both
 * credentials taken from the launching intent. onContentReady fills the fields from the "email"
 * and "password" extras and starts the code-button cooldown at once. onLoginClick checks that the
 * fields still match those extras before calling loginByEmail. On success it refreshes the user,
 * stores the VIP flag, opens HomeAct and finishes; on error it restores the login button. One
 * countdown timer is shared by onContentReady, onVcodeClick, finish and onDestroy.
 */
package com.bralarex.photo.ui.activity

import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.bo.ZsxNilResponse
import com.quanelia.klib.ui.setPixelTopMargin
import rx.functions.Action1
import app.api.internal.AnalysisDaoProvider
import app.api.internal.ConfigDaoProvider
import app.api.internal.UserDaoProvider
import app.api.internal.ZsxDaoProvider
import app.auth.prompt.LoadingHandler
import app.auth.prompt.resMsgSuccess
import app.auth.prompt.topMsgError
import app.ui.util.DimenHelper
import app.ui.util.Resolution
import app.util.core.isValidEmail as isEmail
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.verticalLayout

class ActivatedAct: BaseOverseasAct(), AnalysisDaoProvider, ConfigDaoProvider, UserDaoProvider, ZsxDaoProvider {

    /**
     * Both are set only in onContentReady; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var passwordText: String
    lateinit var emailText: String

    override fun buildFooter(): (_RelativeLayout)-> Unit = {
        createBottomBar(getString(R.string.login_with_email))(it)
    }
    override fun buildBottomForm(): (_LinearLayout)-> Unit = {
        it.backgroundColor = Color.WHITE
        val form = it.verticalLayout {
            backgroundColor = Color.WHITE
            buildEmailRow()(this)
            buildPwdRow()(this)
            buildVcodeRow()(this)
        }
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenHelper.px(960))
        params.setPixelTopMargin(120)
        form.layoutParams = params
    }

    override fun buildFormArea(): (_LinearLayout)-> Unit = createNavBar(getString(R.string.Register), true)

    /**
     * Runs for 60 seconds with a tick each second, and keeps vcodeBtn disabled until onFinish. The
     * label shows whole seconds left, so 45300 ms left shows 45.
     */
    val verifyCodeTimer: CountDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millis: Long) {
            vcodeBtn.text = String.format(getString(R.string.login_reacquire), millis / 1000)
            vcodeBtn.background = resources.getDrawable(R.drawable.bg_getcode_button_unclickable)
            vcodeBtn.isEnabled = false
            vcodeBtn.isClickable = false
        }

        override fun onFinish() {
            vcodeBtn.text = getString(R.string.get_vcode)
            vcodeBtn.background = resources.getDrawable(R.drawable.bg_getcode_button)
            vcodeBtn.isEnabled = true
            vcodeBtn.isClickable = true
        }
    }

    override fun onContentReady() {
        // The cooldown starts as soon as the screen opens, so the user waits out the timer before
        // asking for another code.
        verifyCodeTimer.start()
        vcodeBtn.isClickable = false
        // orEmpty turns a missing extra into an empty string, which the isEmail check in
        // onLoginClick then rejects.
        emailText = intent.getStringExtra("email").orEmpty()
        emailEdit!!.setText(emailText)
        passwordText = intent.getStringExtra("password").orEmpty()
        pwdEdit!!.setText(passwordText)
    }

    override var resolution: Resolution = Resolution._1080P

    /**
     * The timer is cancelled here and in onDestroy, so ticks stop once the screen is finishing and
     * do not keep updating vcodeBtn afterwards.
     */
    override fun finish() {
        super.finish()
        verifyCodeTimer.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        verifyCodeTimer.cancel()
    }

    override fun onLoginClick() {
        val strEmail = emailEdit!!.text.toString()
        // The comparison is exact and untrimmed, so any edit to the prefilled email, even a
        // trailing space, blocks login.
        if (!TextUtils.equals(strEmail, emailText)) {
            showTopToast(this, getString(R.string.plz_input_correct_email_address))
            return
        }
        if (!emailText.isEmail()) {
            showTopToast(this, getString(R.string.plz_input_correct_email_address))
            return
        }
        val strPwd = pwdEdit!!.text.toString()
        if (!TextUtils.equals(strPwd, passwordText)) {
            showTopToast(this, getString(R.string.plz_input_correct_password))
            return
        }
        val strVercode = vcodeEdit!!.text.toString()
        // Only the code is trimmed; blank or whitespace-only input is rejected before any request
        // is made.
        val strNewVercode = strVercode.trim()
        if (TextUtils.isEmpty(strNewVercode)) {
            showTopToast(this, getString(R.string.plz_input_correct_vercode))
            return
        }

        // The progress bar replaces the button text while the request runs; the error handler
        // below undoes both.
        progressBar.visibility = View.VISIBLE
        loginButton.text = ""
        // The intent values are sent rather than the field text, but the checks above have already
        // made them equal.
        val loginCall = userDao.loginByEmail(emailText, passwordText, strNewVercode)
        loginCall.resMsgSuccess {
            // refresh the user info, then enter the home page
            userDao.refreshUserInfo(this, LoadingHandler(this)) { user ->
                userDao.saveVipState(user.isVip)
                startActivity<HomeAct>()
                finish()
            }
        }
        loginCall.topMsgError { _, _ ->
            progressBar.visibility = View.GONE
            loginButton.text = getString(R.string.login_with_email)
        }
        // Both handlers are attached before execute, so neither outcome can be missed.
        loginCall.execute(this)
    }

    override fun onVcodeClick() {
        val email = emailEdit!!
        val emailinput = email.text.toString()
        // This compares against the raw extra rather than emailText. The field text is never null,
        // so a missing extra always fails this check.
        if (!TextUtils.equals(emailinput, intent.getStringExtra("email"))) {
            showTopToast(this, getString(R.string.plz_input_correct_email_address))
            return
        }
        verifyCodeTimer.start()
        val verifyCall = userDao.getVerifyEmail(emailText, "1").doOnNext(Action1<ZsxNilResponse> {
            it.isSuccess
        })
        verifyCall.topMsgError { _, _ -> }
        verifyCall.execute(this)
    }

}
