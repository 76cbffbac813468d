/*
 * Builds a feedback screen from Anko layout lambdas and sends what the user types as a feedback
 * request. buildBottomForm's lambda creates the two input fields and stores them in contextEdt and
 * contactEdt, and its Submit button calls trySubmit, which reads those fields, so submission
 * depends on that lambda having run first. trySubmit stops at the first failed check with a top
 * toast, otherwise sends the trimmed question and contact. On success it shows a confirmation
 * toast and finishes the activity.
 */
package com.bralarex.photo.ui.activity

import android.text.TextUtils
import android.view.Gravity
import android.widget.EditText
import app.api.internal.ZsxDaoProvider
import app.auth.prompt.resMsgSuccess
import app.auth.prompt.topMsgError
import app.util.core.isValidEmail
import app.ui.util.onMyClick as onThrottledClick
import app.ui.util.showToast
import app.ui.util.DimenHelper
import app.ui.util.Resolution
import app.ui.util.TextSize
import app.ui.util.applyTextSize
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.CustomView.MaterialButton
import com.quanelia.klib.ui.pixelPadding
import com.quanelia.klib.ui.setPixelBottomMargin
import com.quanelia.klib.ui.setPixelHorizontalMargin
import com.quanelia.klib.ui.setPixelLeftMargin
import com.quanelia.klib.ui.setPixelTopMargin
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class FeedbackAct : BaseOverseasAct(), ZsxDaoProvider {

    /**
     * Both are assigned only when the lambda from buildBottomForm runs, so reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var contextEdt: EditText
    lateinit var contactEdt: EditText

    /**
     * Never reassigned here, so getScreenSize always reports 1080P.
     */
    private var quality: Resolution = Resolution._1080P

    /**
     * Returns a lambda that adds nothing to the footer layout.
     */
    override fun buildFooter(): _RelativeLayout.() -> Unit = {

    }

    /**
     * The form and the Submit button share one full-size RelativeLayout, so the button sits at its
     * bottom edge regardless of the form's height.
     */
    override fun buildBottomForm(): _LinearLayout.() -> Unit = {

        relativeLayout {

            verticalLayout {

                val tipsStr = context.getString(R.string.comment_tips)
                textView(tipsStr) {
                    textColorResource = R.color.appTextColorPrimary
                    applyTextSize(TextSize.BIG)
                }.lparams {
                    setPixelBottomMargin(48)
                    setPixelTopMargin(60)
                    setPixelLeftMargin(60)
                }

                val contentHint = context.getString(R.string.feed_content)
                // Top gravity makes multi-line text start at the top of the fixed 321dp box
                // instead of its vertical centre.
                contextEdt = editText {
                    hint = contentHint
                    backgroundColorResource = R.color.colorWhite
                    textColorResource = R.color.appTextColorPrimary
                    applyTextSize(TextSize.BIG)
                    gravity = Gravity.TOP
                    pixelPadding(60, 42, 60, 42)
                }.lparams(matchParent, DimenHelper.dimen.dp(321)) {
                }

                val emailLabel = getString(R.string.email)
                textView(emailLabel) {
                    textColorResource = R.color.appTextColorPrimary
                    applyTextSize(TextSize.BIG)
                }.lparams {
                    setPixelBottomMargin(48)
                    setPixelTopMargin(60)
                    setPixelLeftMargin(60)
                }

                // Single-line input, since it holds only an email address.
                contactEdt = editText {
                    singleLine = true
                    backgroundColorResource = R.color.colorWhite
                    textColorResource = R.color.appTextColorPrimary
                    applyTextSize(TextSize.BIG)
                    pixelPadding(60, 42, 60, 42)
                }.lparams(matchParent, wrapContent) {

                }

            }.lparams(matchParent, wrapContent)


            // The button is created through a factory lambda, and its click handler registered
            // through onThrottledClick runs the whole validation and submit path.
            ankoView({ MaterialButton(it) }, theme = 0) {
                text = getString(R.string.Submit)
                applyTextSize(TextSize.BIG)
                textColorResource = R.color.colorWhite
                gravity = Gravity.CENTER
                backgroundResource = R.drawable.button_selector
                onThrottledClick {
                    trySubmit()
                }
            }.lparams(matchParent, DimenHelper.dimen.dp(150)) {
                setPixelHorizontalMargin(45)
                setPixelBottomMargin(150)
                alignParentBottom()
            }

        }.lparams(matchParent, matchParent)

    }

    /**
     * Adds a navigation bar with the feedback title and a back icon by invoking its builder on
     * this layout.
     */
    override fun buildFormArea(): _LinearLayout.() -> Unit = {
        getString(R.string.title_activity_feedback).createNavBar(backIcon = true).invoke(this)
    }

    // Validates both inputs, then sends the feedback and closes the screen once it is accepted
    fun trySubmit() {
        // Checked trimmed, as the request sends it, so an entry of spaces alone does not pass.
        if (TextUtils.isEmpty(contextEdt.text.toString().trim())) {
            showTopToast(this, getString(R.string.fill_question));
            return;
        }
        // Checks run in order and the first failure returns, so blank content with a bad email
        // shows only the fill_question message.
        if (TextUtils.isEmpty(contactEdt.text.toString())) {
            showTopToast(this, getString(R.string.fill_email));
            return;
        }

        // This check and the emptiness check above use the untrimmed contact text, while the
        // request below sends the trimmed text.
        if (!isValidEmail(contactEdt.text.toString())) {
            showTopToast(this, getString(R.string.plz_input_correct_email_address));
            return;
        }

        val api = this.createFeedbackApi()
        val question = contextEdt.text.toString().trim()
        val contact = contactEdt.text.toString().trim()
        // The success and error handlers are attached to the request before bind(this) is called.
        val request = api.submitFeedback(question, contact)
        request.resMsgSuccess {
            showToast(this, getString(R.string.feed_submitted))
            // Closing the screen only after the confirmation toast keeps the user on the form
            // until the request is accepted.
            finish()
        }
        request.topMsgError { _, _ ->

        }
        request.bind(this)
    }

    /**
     * Returns the fixed quality field.
     */
    override fun getScreenSize(): Resolution {
        return quality
    }
}
