/*
 * Lets page scripts, under the name passed to JsInterface, open another web screen, show a tip
 * dialog, show an image viewer or close the host screen. Each method reads host and does nothing
 * when host is null or not the type it needs. The dialog and the image viewer are shown through
 * runDelayed.
 */
package app.ui.nav

import android.content.Context
import android.webkit.JavascriptInterface
import app.api.internal.AnalysisDaoProvider
import app.auth.prompt.IntentExtras
import app.ui.util.runDelayed
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.MyApplication
import com.bralarex.zhuoshixiong.bo.JsInterface
import com.bralarex.zhuoshixiong.ui.BaseWebAct
import com.bralarex.zhuoshixiong.ui.custom.ZsxTip
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Native<->JS接口
 *
 * JS端的[WebView]请通过`android.`调用此处暴露的方法实现互通
 */
internal class AndroidJsInterface : JsInterface("android"), AnalysisDaoProvider {

    @JavascriptInterface fun push(title: String, url: String) {
        // A title that contains the Double_payout_commitment_statement string is logged through
        // analysisDao before the new screen opens.
        if (title.contains(MyApplication.stringRes(R.string.Double_payout_commitment_statement))) {
            analysisDao.logError("关于我们")
        }
        host?.let {
            AnkoInternals.internalStartActivity(it, BaseWebAct::class.java, arrayOf(
                IntentExtras.urlKey() to url,
                IntentExtras.titleKey() to title
            ))
        }
    }

    @JavascriptInterface fun alert(content: String) {
        // JS calls come on the bridge's thread; the dialog is shown on the main thread.
        (host as? Context)?.let { runDelayed { ZsxTip(it).showTipDialog(MyApplication.stringRes(R.string.tips_title), content, MyApplication.stringRes(R.string.sure)) } }
    }

    @JavascriptInterface fun showImage(paths: Array<out String>, curIndex: Int) {
        val activity = host as? BaseWebAct ?: return
        runDelayed {
            val images = paths.map { normalizeUrl(it) }.toTypedArray()
            activity.showImages(images, curIndex)
        }
    }

    @JavascriptInterface fun home() {
        host?.finish()
    }
}
