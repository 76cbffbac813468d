/*
 * Sets a new password through a two-field form built on BaseOverseasAct. onLoginClick is the
 * submit action: it checks both fields, reads the reset ticket and email from the launching
 * intent, and calls userService.resetPassword. On success it finishes with RESULT_OK straight away
 * when no user is signed in. When a user is signed in, it first reloads the user info and records
 * the VIP flag.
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
import app.auth.prompt.topMsgError
import app.ui.util.Resolution
import com.bralarex.photo.R
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import com.quanelia.klib.ui.setPixelTopMargin
import app.ui.util.DimenHelper

class ModifyAct : BaseOverseasAct(),
        UserDaoProvider,
        ZsxDaoProvider,
        AnalysisDaoProvider,
        ConfigDaoProvider {

    //手机尺寸
    override var resolution = Resolution._1080P

    override fun buildFormArea(): _LinearLayout.() -> Unit {
        return { createNavBar(getString(R.string.Change_Password), true)() }
    }

    override fun buildFooter(): _RelativeLayout.() -> Unit {
        return { createBottomBar(context.getString(R.string.modify))() }
    }

    override fun buildBottomForm(): _LinearLayout.() -> Unit {
        return {
            backgroundColor = Color.WHITE
            verticalLayout {
                backgroundColor = Color.WHITE
                buildPwdRow()()
                buildConfirmPwdRow()()
                // Set after buildPwdRow() so this hint replaces any that the shared password row
                // carries.
                pwdEdit!!.hint = getString(R.string.New_Password)
            }.lparams(matchParent, DimenHelper.getPixelHeight(960)) {
                setPixelTopMargin(120)
            }
        }
    }

    override fun onLoginClick() {
        super.onLoginClick()
        // Both fields are trimmed, so surrounding spaces are neither compared nor sent; for
        // example " abc " and "abc" count as a match.
        val pwd = pwdEdit!!.text.toString().trim()
        val confirm = confirmPwdEdit!!.text.toString().trim()
        // Either field being empty after trimming gives one shared toast, and only after that is
        // equality tested.
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirm)) {
            showTopToast(this, getString(R.string.plz_input_new_password))
            return
        }
        if (!TextUtils.equals(pwd, confirm)) {
            showTopToast(this, getString(R.string.password_inconsistencies))
            return
        }

        //获取票据和邮件地址
        val ticket = intent.getStringExtra("ticket").orEmpty()
        // A missing extra becomes an empty string rather than null, and the request is still sent
        // with it.
        val email = intent.getStringExtra("email").orEmpty()

        progressBar.visibility = View.VISIBLE
        loginButton.text = ""

        //重置密码
        val request = userService.resetPassword(email, ticket, confirm).onSuccess {
            // A forgotten password leaves no session to reload the user info with.
            if (!userService.isLoggedIn()) {
                setResult(Activity.RESULT_OK)
                finish()
                return@onSuccess
            }
            // With a session, the user info is reloaded and its VIP flag passed to setNetworkBusy
            // before the activity finishes.
            userService.loadUserInfo(this, LoadingHandler(this)) {
                userService.setNetworkBusy(it.isVip())
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        request.topMsgError { reasonStr, throwable ->
            progressBar.visibility = View.GONE
            // On failure the spinner is hidden and the label is set back to the footer's text.
            loginButton.text = getString(R.string.modify)
        }
        request.bindLifecycle(this)
    }
}
