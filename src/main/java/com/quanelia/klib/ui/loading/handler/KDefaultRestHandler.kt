/*
 * Shows a modal loading dialog around an operation driven by lifecycle callbacks: pre builds a
 * layout holding an animated indicator and the message, then shows it, while post and error both
 * close it. The type decides the row direction, alignment and indicator size.
 */
package com.quanelia.klib.ui.loading.handler

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import callback.impl.LifecycleCallback
import com.quanelia.klib.kApp
import app.ui.util.percentHeight
import app.ui.util.percentWidth
import app.ui.util.viewGroupLP
import com.bralarex.photo.R
import com.quanelia.klib.ui.CommonUiSetup
import com.quanelia.klib.ui.avLoadingIndicatorView
import com.quanelia.klib.ui.loading.AVLoadingIndicatorView
import com.quanelia.klib.ui.loading.Indicator
import com.quanelia.klib.ui.loading.indicators.BallTrianglePathIndicator
import org.jetbrains.anko.UI
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.wrapContent

class KDefaultRestHandler<Bo>(val context: Context, val msg: String,val type: KRestHandlerType = KRestHandlerType.LEFT_RIGTH) : LifecycleCallback<Bo> {

    lateinit var avLoadingView: AVLoadingIndicatorView

    /**
     * Lazy, so pre and dismiss share one Dialog, created on first use.
     */
    val dialog: Dialog by lazy {
        Dialog(context, R.style.Base_Dialog)
    }

    /**
     * Read only when pre builds the layout, so replace it before calling pre.
     */
    var indicator: Indicator = BallTrianglePathIndicator()

    fun dismiss() {
        // The isShowing check makes post or error a no-op when the dialog was never shown.
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    override fun error(throwable: Throwable?) {
        dismiss()
    }

    override fun post(bo: Bo) {
        dismiss()
    }

    override fun pre() {
        // Takes the larger of two screen fractions: if 12% of the width is 130 and 9% of the
        // height is 170, dSize is 170.
        val dSize = when(type){
            KRestHandlerType.LEFT_RIGTH -> Math.max(percentWidth(0.12f), percentHeight(0.09f))
            else ->  Math.max(percentWidth(0.3f), percentHeight(0.2f))
        }


        // The view is inflated with the application context from kApp, not with the dialog's
        // context.
        val lay = kApp().UI {
            linearLayout {
                backgroundResource = R.drawable.default_loading_bg
                when(type){
                    KRestHandlerType.LEFT_RIGTH -> {
                        orientation = LinearLayout.HORIZONTAL
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    else -> {
                        orientation = LinearLayout.VERTICAL
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }
                val loadingView =  avLoadingIndicatorView(dSize/2, dSize) {
                    indicator = this@KDefaultRestHandler.indicator
                    indicatorColor = Color.WHITE
                }
                loadingView.lparams(wrapContent, wrapContent){
                    verticalMargin = percentHeight(0.01f)
                    horizontalMargin = percentWidth(0.02f)
                }
                // Kept so the animation can be started after the dialog is shown; reading it
                // before pre has run throws.
                this@KDefaultRestHandler.avLoadingView = loadingView
                textView(msg){
                    textColor = Color.WHITE
                    textSize = CommonUiSetup.textSize
                }.lparams(wrapContent, wrapContent)
            }
        }.view
        dialog.setContentView(lay, viewGroupLP {  })
        dialog.setCancelable(true)
        if (context != null){
            // A context that is not an Activity, or an Activity that is finishing, leaves the
            // dialog hidden.
            val activity = context as? Activity
            if (activity != null && !activity.isFinishing) {
                dialog.show()
            }
        }
        // Runs even when the dialog was not shown.
        avLoadingView.show()
    }
}
