package app.api

import com.bralarex.zhuoshixiong.bo.PayResult
import com.bralarex.zhuoshixiong.bo.PayResultType

interface PayStateView {
    /**
     * A bare call records SUCCESS with an empty message.
     */
    fun setPayResult(result: PayResultType = PayResultType.SUCCESS, msg: String = "")
    fun getPayResult(): PayResult?
    fun clearPayResult()
    fun hidePayDialog()

    /** A pay screen that finishes drops the result that nobody picked up. */
    fun afterFinish() = hidePayDialog()
}
