/*
 * Gives page scripts three calls: a complaint dialog whose confirm action opens the dialer with a
 * fixed number, closing the host screen, and a version number.
 */
package app.ui.nav

import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import com.bralarex.zhuoshixiong.bo.JsInterface
import com.bralarex.zhuoshixiong.ui.BaseWebAct
import com.bralarex.zhuoshixiong.ui.custom.ZsxTip

/**
 * App-Js 接口
 *
 * JS端通过`MoreFunctionAndroidJSInterface.`调用
 */
@Suppress("unused")
internal open class MoreFunctionJsInterface : JsInterface("MoreFunctionAndroidJSInterface") {

    @JavascriptInterface open fun complain() {
        (host as? BaseWebAct)?.let { activity ->
            ZsxTip(activity).showComplainDialog {
                activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-555-0100")).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            }
        }
    }

    @JavascriptInterface open fun BackToScanActivity() {
        host?.apply { finish() }
    }

    @JavascriptInterface open fun getVersionCode(): Int {
        // A constant, not read from the installed package; subclasses may override it.
        return 7
    }
}
