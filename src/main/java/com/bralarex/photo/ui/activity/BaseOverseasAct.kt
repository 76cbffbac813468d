/*
 * Each screen builds its layout by overriding the three part builders. initView stacks them
 * vertically and then calls onContentReady. The row and bar builders set the activity's view
 * fields as a side effect when they run inside initView, so a field stays unset unless the layout
 * includes the part that creates it. Click handlers do nothing until a subclass overrides them.
 */
package com.bralarex.photo.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.text.InputType
import app.ui.toast.ToastHelper
import app.ui.util.DimenHelper
import app.ui.util.FontSizeResolver
import app.ui.util.TextSize
import app.ui.util.applyTextSize
import app.ui.util.assignNewId
import app.ui.util.onMyClick
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.ui.ZsxAct
import com.quanelia.klib.ui.navigateBar
import com.quanelia.klib.ui.setPixelHorizontalMargin
import com.quanelia.klib.ui.setPixelTopMargin
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.below
import org.jetbrains.anko.button
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Base of the account screens: the nav bar (formArea), the form rows (bottomForm) and below them
 * the primary button with its spinner (footer). The button calls onLoginClick.
 */
abstract class BaseOverseasAct : ZsxAct() {
    /**
     * Each stays null unless the screen's layout includes the matching row.
     */
    var emailEdit: EditText? = null
    var pwdEdit: EditText? = null
    var confirmPwdEdit: EditText? = null
    var vcodeEdit: EditText? = null
    var captchaEdit: EditText? = null
    /**
     * Reading one of these throws UninitializedPropertyAccessException until the row or bar that
     * creates it has run.
     */
    lateinit var captchaImage: ImageView
    lateinit var vcodeBtn: Button
    lateinit var loginButton: Button
    lateinit var progressBar: ProgressBar

    // Screens override the parts either as these functions or as the vals below.
    open fun buildFormArea(): _LinearLayout.() -> Unit = {}
    open fun buildBottomForm(): _LinearLayout.() -> Unit = {}
    open fun buildFooter(): _RelativeLayout.() -> Unit = {}
    /**
     * Each val defaults to its function, so a screen can override either one. Overriding the val
     * bypasses the function.
     */
    open val formArea: _LinearLayout.() -> Unit get() = buildFormArea()
    open val bottomForm: _LinearLayout.() -> Unit get() = buildBottomForm()
    open val footer: _RelativeLayout.() -> Unit get() = buildFooter()

    /**
     * The parts are added in this order: form area, bottom form, footer. Because the footer's
     * layout is matchParent, it fills the height left below the rows.
     */
    override fun initView(bundle: Bundle?) {
        verticalLayout {
            backgroundColorResource = R.color.window_background
            formArea()
            bottomForm()
            relativeLayout { footer() }.lparams(matchParent, matchParent)
        }
        // Runs after the layout block, so the fields set by the parts are already assigned.
        onContentReady()
    }

    /** Runs once the views exist. */
    open fun onContentReady() {}

    open fun onLoginClick() {}
    open fun onForgotPasswordClick() {}
    open fun onVcodeClick() {}
    open fun onCaptchaClick() {}

    /**
     * Creates a new ToastHelper on each call.
     */
    fun showTopToast(ctx: Context, msg: String) = ToastHelper(ctx, msg).show()

    /**
     * The height is 132 design pixels scaled by screen height. For example, on a screen 2340
     * pixels tall it is 132*2340/1920 = 160 after integer division. The back button finishes this
     * activity.
     */
    fun createNavBar(title: String, backIcon: Boolean = false, icon: Int = R.drawable.ic_common_nav_return): _LinearLayout.() -> Unit = {
        navigateBar(title) {
            setBackgroundColor(Color.WHITE)
            if (backIcon) addLeftDefaultBtn(icon) { finish() }
        }.lparams(matchParent, FontSizeResolver.navBarHeight())
    }

    /**
     * Uses the default return icon.
     */
    fun String.createNavBar(backIcon: Boolean) = createNavBar(this, backIcon)

    /** The primary button; [showRegister] adds a link to sign-up below it. */
    fun createBottomBar(label: String, showRegister: Boolean = false): _RelativeLayout.() -> Unit = {
        loginButton = button(label) {
            // The button needs an id because the spinner and the sign-up link are placed relative
            // to it.
            assignNewId()
            textColor = Color.WHITE
            backgroundResource = R.drawable.button_selector
            applyTextSize(TextSize.BIG)
            onMyClick { onLoginClick() }
        }.lparams(matchParent, DimenHelper.scaleHeight(150)) {
            setPixelHorizontalMargin(45)
            setPixelTopMargin(90)
        }
        // Over the button's centre, shown while a request runs; above the button's elevation.
        progressBar = ankoView({ ProgressBar(it) }, 0) {
            visibility = View.GONE
            elevation = 100f
        }.lparams(wrapContent, wrapContent) {
            // With wrapContent, aligning both top and bottom to the button gives the spinner the
            // button's height.
            addRule(RelativeLayout.ALIGN_TOP, loginButton.id)
            addRule(RelativeLayout.ALIGN_BOTTOM, loginButton.id)
            centerHorizontally()
        }
        if (showRegister) {
            textView(getString(R.string.Register)) {
                textColorResource = R.color.colorPrimary
                applyTextSize(TextSize.NORMAL)
                // Opens SignUpAct.
                onMyClick { startActivity<SignUpAct>() }
            }.lparams { below(loginButton); centerHorizontally(); setPixelTopMargin(60) }
        }
    }

    /**
     * Each row builder assigns its field only when the builder runs inside initView.
     */
    fun buildEmailRow(): _LinearLayout.() -> Unit = { emailEdit = inputRow(getString(R.string.email)) {} }

    fun buildPwdRow(): _LinearLayout.() -> Unit = {
        pwdEdit = inputRow(getString(R.string.plz_input_correct_password), true) {}
    }

    fun buildConfirmPwdRow(): _LinearLayout.() -> Unit = {
        confirmPwdEdit = inputRow(getString(R.string.plz_input_new_password), true) {}
    }

    fun buildVcodeRow(): _LinearLayout.() -> Unit = {
        vcodeEdit = inputRow(getString(R.string.please_enter_verification_code)) {
            // Sits to the right of the field, which takes whatever width is left.
            vcodeBtn = button(getString(R.string.get_vcode)) {
                textColor = Color.WHITE
                backgroundResource = R.drawable.bg_getcode_button
                applyTextSize(TextSize.SMALL)
                onMyClick { onVcodeClick() }
            }.lparams(wrapContent, DimenHelper.scaleHeight(100))
        }
    }

    fun buildCaptchaRow(): _LinearLayout.() -> Unit = {
        captchaEdit = inputRow(getString(R.string.plz_enter_image_ver_code)) {
            // Shows no image until the screen loads one into it.
            captchaImage = imageView {
                scaleType = ImageView.ScaleType.FIT_CENTER
                onMyClick { onCaptchaClick() }
            }.lparams(DimenHelper.scaleWidth(300), DimenHelper.scaleHeight(110))
        }
    }

    fun buildForgotPwdRow(): _LinearLayout.() -> Unit = {
        textView(getString(R.string.Forgot_Password)) {
            textColorResource = R.color.colorPrimary
            applyTextSize(TextSize.NORMAL)
            onMyClick { onForgotPasswordClick() }
        }.lparams(wrapContent, wrapContent) {
            // As a layout gravity in the vertical parent, END moves the link to the end edge.
            gravity = Gravity.END
            setPixelHorizontalMargin(60)
            setPixelTopMargin(45)
        }
    }

    /** One form row: a single-line field with the given hint, [extra] views after it, a rule below. */
    private fun _LinearLayout.inputRow(hint: String, password: Boolean = false, extra: _LinearLayout.() -> Unit): EditText {
        // The linearLayout block runs at once, so edit is assigned before the return.
        lateinit var edit: EditText
        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            edit = editText {
                this.hint = hint
                singleLine = true
                backgroundColor = Color.TRANSPARENT
                textColorResource = R.color.appTextColorPrimary
                applyTextSize(TextSize.NORMAL)
                if (password) inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }.lparams(0, wrapContent, 1f)
            extra()
        }.lparams(matchParent, DimenHelper.scaleHeight(150)) { setPixelHorizontalMargin(60) }
        // A divider one raw pixel high; unlike the other sizes here, it is not scaled.
        view { backgroundColorResource = R.color.colorLineGray }.lparams(matchParent, 1) { setPixelHorizontalMargin(60) }
        return edit
    }
}
