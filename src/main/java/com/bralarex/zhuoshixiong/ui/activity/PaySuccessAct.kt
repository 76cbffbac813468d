/*
 * Shows a confirmation screen after a purchase: an icon, a success message and a button, centred
 * on the page. Building the content also starts a user-info query whose response passes isVip to
 * setNetworkBusy, and turns auto-login on. The button, navigation back and the system back key all
 * go through finishWithResult, so the launching activity receives RESULT_OK.
 */
package com.bralarex.zhuoshixiong.ui.activity

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import app.auth.prompt.LoadingHandler
import app.ui.util.weakClick as onWeakClick
import app.ui.util.percentHeight as paddingPx
import app.ui.util.dpToPx as radiusPx
import app.ui.util.DimenHelper
import app.ui.util.Resolution
import app.ui.util.TextSize
import app.ui.util.textStyle
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.CustomView.StateButton
import com.bralarex.zhuoshixiong.MyApplication
import com.bralarex.zhuoshixiong.ui.BaseNavAct
import com.quanelia.klib.ui.pixelTopMargin
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class PaySuccessAct : BaseNavAct( MyApplication.getString(R.string.Purchase_result), true) {
    override val resolution: Resolution = Resolution._1080P

    /**
     * Navigation-bar back closes the screen through finishWithResult and returns true.
     */
    override fun handleBack(): Boolean {
        finishWithResult()
        return true
    }

    /**
     * The base back handling runs first, then finishWithResult sets RESULT_OK and calls finish.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finishWithResult()
    }

    /**
     * The user-info query and setAutoLogin run every time this builder is requested, before the
     * layout lambda is returned; the lambda itself only builds views.
     */
    override fun createContentBuilder() : _LinearLayout.() -> Unit {
        // 刷新用户信息，同步VIP状态
        userService.queryUserInfo(baseActivity = this, handler = LoadingHandler(this), resphandler = {
            userService.setNetworkBusy(it.isVip)
        })
        userService.setAutoLogin(true)

        navView.setTitle(getString(R.string.Purchase_result))

        return {
            // The relative layout fills the screen and centres the column with centerInParent, so
            // the column keeps its content height in the middle.
            relativeLayout {
                verticalLayout {
                    imageView {
                        imageResource = R.drawable.buy_icon_succeed
                    }.lparams(DimenHelper.width(204), DimenHelper.height(204)) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }

                    textView {
                        text = getString(R.string.payment_successful_)
                        textStyle = TextSize.BIG
                        textColorResource = R.color.appTextColorPrimary
                    }.lparams(wrapContent, wrapContent) {
                        pixelTopMargin = 54
                        gravity = Gravity.CENTER_HORIZONTAL
                    }

                    ankoView({ StateButton(it) }, 0) {
                        text = context.getString(R.string.confirm_return)
                        // The corner radius is stored as a string resource, parsed with toFloat
                        // and converted by radiusPx; a non-numeric value makes toFloat throw.
                        radius = radiusPx(context.resources.getString(R.string.btn_radius).toFloat())
                        normalTextColor = Color.WHITE
                        normalBackgroundColor = resources.getColor(R.color.colorPrimary)
                        pressedBackgroundColor = resources.getColor(R.color.colorPrimary)
                        pressedTextColor = resources.getColor(R.color.colorLightWhite)
                        unableBackgroundColor = resources.getColor(R.color.alphColorPrimary)
                        unableTextColor = Color.WHITE
                        gravity = Gravity.CENTER
                        // Vertical padding is given as the fraction 0.01f to paddingPx, not as a
                        // fixed pixel count.
                        verticalPadding = paddingPx(0.01f)
                        textStyle = TextSize.NORMAL
                        // The handler receives the activity passed here as it, so the lambda calls
                        // finishWithResult on that argument instead of capturing the outer scope.
                        onWeakClick(this@PaySuccessAct) { it.finishWithResult() }
                    }.lparams(DimenHelper.width(600), DimenHelper.height(132)) {
                        pixelTopMargin = 180
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }.lparams {
                    width = matchParent
                    height = wrapContent
                    centerInParent()
                }
            }.lparams(matchParent, matchParent)
        }
    }

    /**
     * setResult comes before finish because the result is delivered to the caller when the
     * activity finishes.
     */
    fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

}
