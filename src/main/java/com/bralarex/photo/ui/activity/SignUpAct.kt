/*
 * Runs the registration screen: a form with email, image-captcha and password rows, under a
 * navigation bar and above a bottom bar, both titled with the Register string. Each captcha load
 * keeps the returned nonce and shows the image, or shows a fallback image on error. On submit the
 * fields are checked in order, and the request is sent with the stored nonce. Success opens
 * ActivatedAct and closes this screen. Failure restores the button and loads a new captcha.
 */
package com.bralarex.photo.ui.activity

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import app.api.internal.AnalysisDaoProvider
import app.api.internal.ConfigDaoProvider
import app.api.internal.FileHost
import app.api.internal.UserDaoProvider
import app.api.internal.ZsxDaoProvider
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

class SignUpAct: BaseOverseasAct(), UserDaoProvider, ZsxDaoProvider, AnalysisDaoProvider, ConfigDaoProvider, FileHost {

    override fun getScreenSize(): Resolution = Resolution._1080P
    // token delivered with the captcha image, sent back when registering; empty until one loads
    private var nonce = ""

    override fun buildBottomForm(): (_LinearLayout.() -> Unit) = {
        backgroundColor = Color.WHITE
        verticalLayout {
            backgroundColor = Color.WHITE
            buildEmailRow()(this)
            buildCaptchaRow()(this)
            buildPwdRow()(this)
        }.apply {
            // The block's height is DimenHelper.scale(960), and it gets a top margin of 120 set
            // through setPixelTopMargin.
            val bottomHeight = DimenHelper.scale(960)
            layoutParams = LinearLayout.LayoutParams(matchParent, bottomHeight).apply {
                setPixelTopMargin(this, 120)
            }
        }
    }

    override fun buildFooter(): (_RelativeLayout.() -> Unit) = {
        createBottomBar(getString(R.string.Register))(this)
    }

    override fun buildFormArea(): (_LinearLayout.() -> Unit) = {
        createNavBar(getString(R.string.Register), true)(this)
    }

    override fun onContentReady() {
        // This runs when the content is ready, when the captcha is tapped and after a failed
        // registration. Each successful load replaces nonce, so register always sends the nonce of
        // the latest loaded image.
        val req = userService.getVerifyImage()
        req resMsgSuccess {
            nonce = it.nonce
            fileService.loadImg(this, captchaImage, it.url, null, R.mipmap.global_message_photo_fail)
        }
        // On failure only the fallback image is shown; nonce keeps its earlier value, or stays
        // empty.
        req topMsgError { _, _ ->
            fileService.loadImgRes(this, captchaImage, R.mipmap.global_message_photo_fail, null)
        }
        req bind this
    }

    /**
     * Runs the superclass handling first, then requests a new captcha image and nonce.
     */
    override fun onCaptchaClick() {
        super.onCaptchaClick()
        onContentReady()
    }

    /**
     * The checks run in order: email empty, email format, captcha empty, password empty. The first
     * one that fails shows a toast, records a "注册失败" event with its reason and returns. So each
     * tap gives at most one message.
     */
    override fun onLoginClick() {
        val email = emailEdit!!.text.toString()
        if (TextUtils.isEmpty(email)) {
            showTopToast(this, getString(R.string.email_address_cannot_be_empty))
            analysisDao.recordEvent("注册失败", "邮箱地址为空")
            return
        }
        if (!email.isValidEmail()){
            showTopToast(this, getString(R.string.plz_input_correct_email_address))
            analysisDao.recordEvent("注册失败", "邮箱地址格式不正确")
            return
        }
        val code = captchaEdit!!.text.toString()
        if (TextUtils.isEmpty(code)) {
            showTopToast(this, getString(R.string.plz_enter_image_ver_code))
            analysisDao.recordEvent("注册失败", "图像验证码为空")
            return
        }
        val pwd = pwdEdit!!.text.toString()
        if (TextUtils.isEmpty(pwd)) {
            showTopToast(this, getString(R.string.password_cannot_be_empty))
            analysisDao.recordEvent("注册失败", "密码为空")
            return
        }

        // The spinner shows and the button text is cleared while the request runs. Only the error
        // path restores them, because success finishes the activity.
        progressBar.visibility = View.VISIBLE
        loginButton.text = ""
        val req = userService.register(
            account = email,
            password = pwd,
            nonce = nonce,
            captcha = code)
        req resMsgSuccess {
            analysisDao.recordEvent("注册成功", "")
            // The email and password go to ActivatedAct as extras under the keys "email" and
            // "password".
            startActivity<ActivatedAct>(
                "email" to email,
                "password" to pwd
            )
            finish()
        }
        req topMsgError { reasonStr, _ ->
            analysisDao.recordEvent("注册失败", reasonStr)
            progressBar.visibility = View.GONE
            loginButton.text = getString(R.string.Register)
            // A new captcha is fetched so the next attempt uses a new image and nonce.
            onContentReady()
        }
        req bind this
    }

}
