/*
 * Runs the password-reset step: the user enters an email, asks for a verification code, then
 * submits the email and code. The overridden layout lambdas build a navigation bar, a form with
 * email and code rows, and a bottom bar. The email and code fields and the buttons they use come
 * from the base class. One countdown timer is shared by the code request, its error handler,
 * finish and onDestroy. On success the screen opens ModifyAct with the returned ticket and the
 * email, then closes.
 */
package com.bralarex.photo.ui.activity

import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import app.api.internal.AnalysisDaoProvider
import app.api.internal.ConfigDaoProvider
import app.api.internal.UserDaoProvider
import app.api.internal.ZsxDaoProvider
import app.auth.prompt.topMsgError as onError
import app.auth.prompt.resMsgSuccess as onSuccess
import app.auth.prompt.successMsg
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

class ForgetAct : BaseOverseasAct(),UserDaoProvider, ZsxDaoProvider,AnalysisDaoProvider,ConfigDaoProvider {
    override val resolution = Resolution._1080P
    override val footer: _RelativeLayout.() -> Unit
        get() = {
            createBottomBar(context.getString(R.string.continues)).invoke(this)
        }
    override val bottomForm: _LinearLayout.() -> Unit
        get() = {
            backgroundColor = Color.WHITE
            verticalLayout {
                backgroundColor = Color.WHITE
                buildEmailRow().invoke(this)
                buildVcodeRow().invoke(this)
            }.lparams(matchParent, DimenHelper.height(960)) {
                setPixelTopMargin(120)
            }
        }
    override val formArea: _LinearLayout.() -> Unit
        get() = {
            createNavBar(getString(R.string.Forgot_Password),true).invoke(this)
        }

    override fun finish() {
        super.finish()
        // The timer is cancelled here and again in onDestroy, so a countdown cannot keep updating
        // vcodeBtn after the screen closes; the second cancel has no further effect.
        countDownTimer.cancel()
    }
    public override fun onDestroy() {
        super.onDestroy()
        countDownTimer.cancel()
    }
    override fun onLoginClick() {
        val email = emailEdit!!.text.toString()
        // An empty email and a badly formed email both show the same message, and the request is
        // not sent.
        if (TextUtils.isEmpty(email)){
            showTopToast(this,getString(R.string.plz_input_correct_email_address))
            return
        }else if (!isValidEmail(email)){
            showTopToast(this,getString(R.string.plz_input_correct_email_address))
            return
        }
        val vcode = vcodeEdit!!.text.toString()
        if (TextUtils.isEmpty(vcode)){
            showTopToast(this,getString(R.string.please_enter_verification_code))
            return
        }
        // The spinner replaces the button label while the check runs; the error handler below
        // restores both.
        progressBar.visibility = View.VISIBLE
        loginButton.text = ""
        userDao.forgotCheck(email, vcode)
                .onSuccess {
                    // The ticket from the check result and the email that was checked go to the
                    // next screen together.
                    startActivity<ModifyAct>("ticket" to it.ticket,"email" to email)
                    finish()
                }
                .onError { reasonStr, throwable ->
                    progressBar.visibility = View.GONE
                    loginButton.text =getString(R.string.continues)
                }
                .bindTo(this)
    }
    /**
     * Counts down 60000 ms in steps of 1000 ms, and onTick keeps the code button locked until
     * onFinish frees it.
     */
    val countDownTimer = object: CountDownTimer(60000,1000){
        override fun onFinish() {
            vcodeBtn.text = getString(R.string.get_vcode)
            vcodeBtn.background = resources.getDrawable(R.drawable.bg_getcode_button)
            vcodeBtn.isEnabled = true
            vcodeBtn.isClickable = true
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 45300 ms left shows as 45.
            vcodeBtn.text = String.format(getString(R.string.login_reacquire),millisUntilFinished/1000)
            vcodeBtn.background = resources.getDrawable(R.drawable.bg_getcode_button_unclickable)
            vcodeBtn.isEnabled = false
            vcodeBtn.isClickable = false
        }

    }
    override fun onVcodeClick() {
        val email = emailEdit!!.text.toString()
        if (TextUtils.isEmpty(email)){
            showTopToast(this,getString(R.string.plz_input_correct_email_address))
            return
        }else if (!isValidEmail(email)){
            showTopToast(this,getString(R.string.plz_input_correct_email_address))
            return
        }
        // The countdown starts before the request is sent; a refused or failed send stops it and
        // frees the button for another try.
        countDownTimer.start()
        // A successful send does nothing extra; the countdown that is already running keeps the
        // button locked.
        userDao.getVerifyEmail(email,"2")
                .successMsg {

                }
                .onError { reasonStr, throwable ->
                    countDownTimer.cancel()
                    // cancel() does not call onFinish, so it is called directly to restore the
                    // button's label, background and clickability at once.
                    countDownTimer.onFinish()
                }
                .bindTo(this)

    }
}
