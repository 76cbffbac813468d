/*
 * Holds at most one pending payment result and hands it out once. setPayResult records a result
 * only after a pay type is set, which in this class happens only in clearPayResult.
 */
package app.api.internal

import app.api.PayStateView
import com.bralarex.zhuoshixiong.bo.PayResult
import com.bralarex.zhuoshixiong.bo.PayResultType
import com.bralarex.zhuoshixiong.bo.PayType

class PayResultHolder : PayStateView {
    private val extras = HashMap<String, Any>()
    private var pendingResult: PayResult?= null
    private var pendingPayType: PayType?=null

    override fun clearPayResult() {
        this.pendingPayType = PayType.PAYPAL
    }

    override fun setPayResult(result: PayResultType, message: String) {
        pendingPayType?.let {
            pendingResult= PayResult(payType = it, result = result, message = message)
        }
    }

    override fun getPayResult():PayResult? {
        val result = pendingResult
        // Clearing before returning makes a second call yield null until a new result is set.
        pendingResult = null
        this.extras.forEach {
            result?.params?.put(it.key,it.value)
        }
        extras.clear()
        return result
    }

    override fun hidePayDialog() {
        this.pendingResult = null
    }
}
