/*
 * Builds a pay screen on top of the scrolling base screen. When the content builder is requested,
 * it hides the pay dialog, takes payType from the first pay mode, and stacks the subclass's top
 * content, a middle block and its bottom content. On every resume it asks payHelper for a pending
 * result and passes it to handlePayResult. That method maps success, user cancel and any other
 * outcome to a message the subclass shows; success also returns RESULT_OK, opens PaySuccessAct and
 * finishes after a delay.
 */
package com.bralarex.zhuoshixiong.ui

import android.app.Activity
import android.content.Intent
import app.api.internal.AnalysisDaoProvider
import app.api.internal.FileHost
import app.api.internal.PayHost
import app.ui.util.Resolution
import app.ui.util.runDelayed
import com.bralarex.zhuoshixiong.bo.PayMode
import com.bralarex.zhuoshixiong.bo.PayResult
import com.bralarex.zhuoshixiong.bo.PayResultType
import com.bralarex.zhuoshixiong.bo.PayType
import com.bralarex.zhuoshixiong.ui.activity.PaySuccessAct
import com.bralarex.zhuoshixiong.ui.custom.ZsxTip
import com.quanelia.klib.ui.setPixelBottomMargin
import com.quanelia.klib.ui.setPixelTopMargin
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.verticalLayout

abstract class BasePayAct<T>():BaseScrollAct<T>(),PayHost, AnalysisDaoProvider,FileHost {
    companion object {
        /**
         * One request code is returned by every accessor below; its setter is private, so outside
         * callers can only read it.
         */
        var magicCode=13721
            private set

        // The pay screen's request code under the names its callers use.
        val requestCode get() = magicCode
        val REQUEST_CODE get() = magicCode
        val payRequestCode get() = magicCode
        val setselectPackageCode get() = magicCode
        fun payRequestCode() = magicCode
        /**
         * Without this JvmName, the Java method for getPayRequestCode would clash with the getter
         * of the payRequestCode property, which has the same JVM signature.
         */
        @JvmName("payRequestCodeOf")
        fun getPayRequestCode() = magicCode
        fun defaultRequest() = magicCode
    }

    /**
     * If payModes is empty, this must already be set before createContentInit runs, because that
     * method then reads payType back into itself.
     */
    lateinit var payType: PayType
    private var payManager = Resolution._1080P


    fun onLayoutReady(cont:_LinearLayout){
    }

    /**
     * Must be set or overridden before createContentInit runs; only the first entry is consulted.
     */
    open lateinit var payModes: Array<PayMode>
    /**
     * Created once on first access and then reused, so anything put on it before success is what
     * setResult sends back.
     */
    val resultIntent: Intent by lazy {
        Intent()
    }

    fun handlePayResult(payResult: PayResult) {
        if (payResult.result==PayResultType.SUCCESS){
            showPayResult(payResult,"支付成功")
            ZsxTip(this)
                .showLoadingDialog()
            // The result is set before the delayed finish, so the caller gets RESULT_OK together
            // with resultIntent.
            setResult(Activity.RESULT_OK,resultIntent)
            // Finishes 2000 ms later, while PaySuccessAct is started at once.
            runDelayed(2000){
                finish()
            }

            startActivity<PaySuccessAct>()
        } else if (payResult.result==PayResultType.USER_CANCEL){
            showPayResult(payResult,"支付取消")
        }else{
            showPayResult(payResult,"支付失败")
        }
    }



    abstract fun showPayResult(payResult: PayResult,payResultStr:String)


    override val resolution: Resolution get() = payManager

    override fun finish() {
        super.finish()
        // Runs after the base finish on every call, including the delayed one after success.
        finishHandler().afterFinish()
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }



    abstract fun createTopContent():_LinearLayout.()->Unit
    abstract fun createBottomContent():_LinearLayout.()->Unit

    /**
     * The work before the return happens when the builder is requested, not when it is applied;
     * for example, payModes [A, B] sets payType to A.payType.
     */
    override fun createContentInit(): _LinearLayout.()->Unit {
        payHelper.hidePayDialog()
        payType = payModes.getOrNull(0)?.payType ?: payType


        return {
            verticalLayout {
                createTopContent().invoke(this)
                verticalLayout {
                    onLayoutReady(this)


                }.lparams(width = matchParent) {
                    // The middle block, handed to onLayoutReady, sits 30 below the top content,
                    // and the outer block keeps 168 at the bottom.
                    setPixelTopMargin(30)

                }

                createBottomContent().invoke(this)

            }.lparams(width = matchParent) {
                setPixelBottomMargin(168)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A null result means nothing is pending, and the resume changes nothing.
        payHelper.getPayResult()?.run {
            handlePayResult(this)
        }

    }



}
