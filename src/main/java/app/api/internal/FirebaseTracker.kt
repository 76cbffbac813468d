/*
 * Sends events to Firebase Analytics, turning named key–value pairs or a caller's Bundle into a
 * logged event stamped with a local time string. attachContext must run first, because until it
 * sets the analytics instance every logging call throws a RuntimeException. Each public method
 * fixes an event name and its parameter keys and funnels into trackEvent. The exception is
 * logBundleEvent, which logs the given Bundle directly.
 */
package app.api.internal

import android.content.Context
import android.os.Bundle
import app.api.EventReporter
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.SimpleDateFormat

class FirebaseTracker : EventReporter {
    private var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Logs the InstantRecovery event, with checkAll stored as a boolean and the page name as a
     * string.
     */
    override fun setReportingEnabled(checkAll:Boolean,currentPageName:String) {
        trackEvent("InstantRecovery",
            "CheckAll" to checkAll,
            "CurrentPageName" to currentPageName,
            "function" to "点击恢复"
        )
    }

    override fun attachContext(context: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    /**
     * Uses the device's default locale and time zone, so the time parameter is local wall-clock
     * time, not UTC.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * Each pair is placed by the runtime type of its value, and a value of any other type, such as
     * a Double, is left out. The time key is written after the pairs, so a caller-supplied "time"
     * pair is overwritten.
     */
    private fun trackEvent(event: String, vararg params: Pair<String, Any>) {
        if (firebaseAnalytics != null){
            val bundle = Bundle().apply {
                for ((key, value) in params) {if(value is String)putString(key, value)
                when (value) {
                    is String -> putString(key, value)
                    is Int -> putInt(key, value)
                    is Float -> putFloat(key, value)
                    is Long -> putLong(key, value)
                    is Boolean -> putBoolean(key, value)
                }
            }

                // Firebase show time
                putString("time", dateFormat.format(System.currentTimeMillis()))
            }
            firebaseAnalytics!!.logEvent(event, bundle)
        }else {
            throw RuntimeException("Firebase Analytics must not be null")
        }
    }

    override fun logPageEvent(packageName:String, goodName:String, orderAmount:String, orderNo:String, payOperate:String) {
        trackEvent("ClickConfirmPay",
            "packageName"  to packageName,
            "goodName"          to goodName,
            "orderAmount"       to orderAmount,
            "orderNo"           to orderNo,
            "payOperate"        to payOperate,
            "function"        to "确认付款"
            )
    }

    override fun logBundleEvent(event: String, params: Bundle) {
        if (firebaseAnalytics != null){
            // apply returns the caller's own Bundle, so the time key is written into params itself
            // and replaces any time value the caller put there.
            val bundle = params.apply {
               // Save time
            putString("time", dateFormat.format(System.currentTimeMillis()))
            }
            firebaseAnalytics!!.logEvent(event, bundle)
        }else {
            throw RuntimeException("Firebase Analytics must not be null")
        }
    }

    /**
     * Unlike logPageEvent, this event carries no function key but adds payType and payStatus.
     */
    override fun logDetailedEvent(packageName: String, goodName: String, orderAmount: String, orderNo: String, payOperate: String,payType:String,payStatus:String) {
        trackEvent("SubmitOrder",
            "packageName"   to packageName,
            "goodName"      to goodName,
            "orderAmount"   to orderAmount,
            "orderNo"       to orderNo,
            "payOperate"    to payOperate,
            "payType"       to payType,
            "payStatus"     to payStatus
        )
    }

}
