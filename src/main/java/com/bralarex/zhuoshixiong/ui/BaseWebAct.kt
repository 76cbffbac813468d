/*
 * Shows one web page, named by an intent extra, in a pull-to-refresh WebView, with an error panel
 * and a full-screen image viewer stacked over it in a relative layout. getContentBuilder builds
 * the views through createWebViewSetup and createErrorView and then calls loadUrl. Page callbacks
 * switch the refresh spinner, the error panel and the WebView's visibility. A link on the custom
 * scheme ends the activity with a payment result, and mailto links go to an email app. Back
 * navigation goes through closePage, which may ask for feedback before finishing when the intent
 * URL contains paypal.
 */
package com.bralarex.zhuoshixiong.ui

import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.api.internal.AnalysisDaoProvider
import app.ui.nav.AndroidJsInterface
import app.auth.prompt.IntentExtras
import app.ui.nav.normalizeUrl
import app.ui.util.colorOf as getColorCompat
import app.ui.util.percentHeight as heightPercent
import app.ui.util.log
import app.ui.util.weakClick as onWeakClick
import app.ui.util.dpToPx as radiusPx
import app.ui.util.showToast
import app.ui.util.viewGroupLP
import app.ui.util.Resolution
import app.ui.util.TextSize
import app.ui.util.applyTextSize

import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.CustomView.StateButton
import com.bralarex.zhuoshixiong.MyApplication
import com.bralarex.zhuoshixiong.bo.AppInfoJSObject
import com.bralarex.zhuoshixiong.bo.FeedBackInfo
import com.bralarex.zhuoshixiong.bo.JsInterface
import com.bralarex.zhuoshixiong.ui.custom.ImagesShowView
import com.bralarex.zhuoshixiong.ui.custom.ZsxTip
import com.quanelia.klib.ui.setPixelBottomMargin
import com.quanelia.klib.ui.setPixelTopMargin

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.support.v4.swipeRefreshLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.webView
import org.jetbrains.anko.wrapContent

import java.util.HashMap

import org.json.JSONObject

class BaseWebAct : BaseNavAct(MyApplication.getString(R.string.No_title_yet), true),AnalysisDaoProvider {
    override val resolution : Resolution = Resolution._1080P
    override val analysisPageName get() = url

    /**
     * These lateinit views are assigned only while the content builder lambda runs, so loadUrl,
     * showImages and closePage must not run before it.
     */
    lateinit var errorLayout: ViewGroup
    lateinit var imagesShowView:ImagesShowView

    lateinit var webView: WebView

    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Always returns true after closePage, so the back event counts as handled.
     */
    override fun handleBack() : Boolean{
        closePage()
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        closePage()

    }

    /**
     * The title extra is read here, when the builder is requested, and also becomes the analytics
     * user tag.
     */
    override fun getContentBuilder(): _LinearLayout.() -> Unit {
        navView.title = intent.getStringExtra(IntentExtras.IntentExtraKeys.title())
        getAnalysisDao().setUserTag(intent.getStringExtra(IntentExtras.IntentExtraKeys.title()))

        return {
            relativeLayout {
                swipeRefreshLayout = swipeRefreshLayout {
                    setColorSchemeResources(R.color.colorPrimary)
                    // The swipe layout is the receiver, so the WebView becomes its only child and
                    // the webView field is set.
                    createWebViewSetup().invoke(this)
                    // A pull reloads the intent URL from the start, not the page currently shown.
                    setOnRefreshListener { loadUrl() }
                }.lparams(matchParent, matchParent)
                // The image viewer sits above the WebView in the relative layout and stays hidden
                // until showImages.
                imagesShowView = ankoView({ ImagesShowView(it) }, theme = 0) {
                    visibility = View.GONE
                }.lparams(matchParent,matchParent)
                // The error panel is added last, so it draws on top of the other children.
                createErrorView().invoke(this)
            }.lparams(matchParent, matchParent)
            // Runs after every lateinit field is assigned, which loadUrl needs because it touches
            // all three views.
            loadUrl()
        }
    }

    /**
     * Builds an icon, a message and a refresh button, centred and hidden until a main-frame load
     * fails.
     */
    fun createErrorView(): _RelativeLayout.() -> Unit = {
        errorLayout = verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL

            visibility = View.GONE
            val errorString = getString(R.string.error_network_disconnect_try);

            imageView (R.drawable.errorstates_icon_nonetwork)
                .lparams{wrapContent}
            textView(errorString){
                applyTextSize(TextSize.NORMAL)
                textColor = getColorCompat(R.color.colorDarkGray)
            }.lparams{
                setPixelTopMargin(20)
            }
            ankoView({ StateButton(it) }, theme = 0) {
                text = context.getString(R.string.refresh)
                normalTextColor = Color.WHITE
                pressedBackgroundColor = getColorCompat(R.color.colorPrimary)
                normalBackgroundColor = getColorCompat(R.color.colorPrimary)
                pressedTextColor = getColorCompat(R.color.colorLightWhite)
                unableBackgroundColor = getColorCompat(R.color.alphColorPrimary)
                unableTextColor = Color.WHITE
                gravity = Gravity.CENTER
                verticalPadding = heightPercent(0.01f)
                applyTextSize(TextSize.SLIGHTLY_BIG)
                // The btn_radius string resource is parsed as a float, so non-numeric text would
                // throw here.
                val btnRadius = resources.getString(R.string.btn_radius).toFloat()
                radius = radiusPx(btnRadius)
                // The click handler gets the activity as it and reloads the intent URL.
                onWeakClick(this@BaseWebAct) { it.loadUrl() }
            }.lparams {
                setPixelTopMargin(30)
                setPixelBottomMargin(100)
            }
        }.lparams { centerInParent() }
    }

    fun createWebViewSetup(): SwipeRefreshLayout.() -> Unit = {
        webView {

            // Remote debugging of the pages only in debuggable builds.
            if (Build.VERSION.SDK_INT >= 19 && (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true)
            }

            layoutParams = viewGroupLP(matchParent, matchParent)

            val webSet = settings
            // JavaScript is on and caching is off, so every load fetches again; file access is
            // switched off in all three forms.
            webSet.javaScriptEnabled = true
            webSet.javaScriptCanOpenWindowsAutomatically = true
            webSet.cacheMode = WebSettings.LOAD_NO_CACHE
            webSet.loadWithOverviewMode = true
            webSet.allowFileAccess = false
            webSet.allowFileAccessFromFileURLs = false
            webSet.allowUniversalAccessFromFileURLs = false
            webSet.domStorageEnabled = true

            // Replaces the whole user agent string rather than appending to it.
            webSet.userAgentString = "User-Agent:Android"

            webChromeClient = object :WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // Progress is only logged and drives no UI.
                    log("progeress : $newProgress")
                }
            }
            webViewClient = object:WebViewClient() {

                // Stops the spinner and disables pulling. Nothing in this class sets isEnabled
                // back to true, so after the first finished page only the error panel's button
                // reloads.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    log("onPageFinished")
                    // Posted, like the spinner start in loadUrl, so both changes run in order on
                    // the UI queue.
                    swipeRefreshLayout.post { swipeRefreshLayout.isRefreshing = false }
                    swipeRefreshLayout.isEnabled = false
                }
                // Only the API 23 overload with a WebResourceRequest is handled here.
                @TargetApi(android.os.Build.VERSION_CODES.M)
                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                    // A failed image or script of a loaded page leaves the page shown.
                    if (request?.isForMainFrame == false) return
                    // The error description is read only on API 23 and above.
                    if (Build.VERSION.SDK_INT >= 23) {
                        log(error!!.description.toString())
                    }
                    // Hiding the WebView and showing the panel is undone by the next loadUrl.
                    webView.visibility = View.GONE
                    swipeRefreshLayout.post { swipeRefreshLayout.isRefreshing = false }
                    errorLayout.visibility = View.VISIBLE
                }

                // Logs the kind of certificate problem, then leaves the handler pending until the
                // user answers. Continue calls proceed and any other answer calls cancel.
                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                    when (error!!.primaryError) {
                        SslError.SSL_EXPIRED -> log("SslError : The certificate has expired.")
                        SslError.SSL_UNTRUSTED -> log("SslError : The certificate authority is not trusted.")
                        SslError.SSL_IDMISMATCH -> log("The certificate Hostname mismatch.")
                        SslError.SSL_NOTYETVALID -> log("The certificate is not yet valid.")
                        else -> log("onReceivedSslError")
                    }
                    // The user decides whether to continue despite the certificate error
                    ZsxTip(context).showChooseDialog(getString(R.string.notification_error_ssl_cert_invalid),"","cancel","continue"){ action -> if(action) handler!!.proceed() else handler!!.cancel() }
                }


                override fun shouldOverrideUrlLoading(webView: WebView?, str: String?): Boolean {
                    log("override url loading ")
                    // Payment result callback sent by the page as bralarex://photo:9527?result=...
                    if(str!!.startsWith("bralarex")) {
                        var uri = Uri.parse(str)
                        val scheme = uri.scheme
                        val host = uri.host
                        val query = uri.query
                        val authority = uri.authority
                        // Other bralarex links with a different authority fall through to the
                        // default handling.
                        if(scheme == "bralarex"
                                && authority == "photo:9527"){
                            // A matching link with an empty query is still consumed, and the
                            // activity stays open.
                            if (!TextUtils.isEmpty(query)) {
                                val params: MutableMap<String, String> = HashMap()
                                // getQueryParameter returns the first value of a repeated name, so
                                // duplicates keep their first occurrence.
                                for (name in uri.queryParameterNames) {
                                    val value = uri.getQueryParameter(name)!!
                                    params[name] = value
                                }
                                val json = JSONObject(params as Map<*, *>?)
                                // The host must be photo and a result key must be present. A
                                // result of 1 gives -1 (RESULT_OK). Anything else, including
                                // non-numeric text that optInt turns into 0, gives 0.
                                if(host == "photo" && json.has("result")){
                                    log("pay pal 回调结果")
                                    if(json.optInt("result") == 1){
                                        setResult(-1)
                                    }else{
                                        setResult(0)
                                    }
                                    finish()
                                }
                            }
                            return true
                        }
                    }else if(str.startsWith("mailto:")){
                        // The address is everything after the first colon, taken without further
                        // parsing.
                        val colonIndex = str.indexOf(":", 0)
                        var address = str.drop(colonIndex+1)
                        val data = Array<String>(1,{address})
                        // An ACTION_SEND text intent carries the address as a one-element
                        // EXTRA_EMAIL array. The link is consumed whether or not an email app
                        // exists; without one, the user sees a toast.
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "text/plain"
                        intent.putExtra(Intent.EXTRA_EMAIL,data)
                        try {
                            startActivity(intent)
                        }catch (e: ActivityNotFoundException){
                            this@BaseWebAct.showToast(context.getString(R.string.no_email_client))
                        }
                        return true
                    }
                    // All other URLs keep the WebView's default loading.
                    return super.shouldOverrideUrlLoading(webView, str)
                }
            }

            // The AndroidJsInterface bridge is bound on every page, registered under its own
            // jsName.
            val jsInterface: JsInterface = AndroidJsInterface()
            jsInterface.setupHost(this@BaseWebAct)
            bindJsInterface(this, jsInterface)

            // The app-info object is always exposed to page scripts under a fixed name.
            addJavascriptInterface(AppInfoJSObject(applicationContext),"AppInfoJSInterface")

            // An optional serializable extra is bound too, but only if it implements JsInterface.
            intent.getSerializableExtra(IntentExtras.IntentExtraKeys.serializable())?.let {
                bindJsInterface(this, it)
            }
        }.also { webView = it }
    }

    val url:String = ""
    /**
     * Starts the spinner, clears any error state and loads the intent URL after normalizeUrl. A
     * missing extra becomes an empty string first. The local url hides the class field.
     */
    fun loadUrl(){
        swipeRefreshLayout.post { swipeRefreshLayout.isRefreshing = true }
        errorLayout.visibility = View.GONE
        webView.visibility = View.VISIBLE
        var url: String = intent.getStringExtra(IntentExtras.IntentExtraKeys.url()) ?: ""

        webView.loadUrl(url.normalizeUrl())
    }

    /**
     * The overlay stays visible until closePage hides it on back.
     */
    fun showImages(paths: Array<String>, currentIndex: Int) {
        imagesShowView.visibility = View.VISIBLE
        imagesShowView.showImages(paths,currentIndex)
    }

    /**
     * Null or non-JsInterface objects are ignored. The host is set before registration, so the
     * bridge has its activity before page scripts can call it.
     */
    fun bindJsInterface(view: WebView, jsObject: Any?) {
        (jsObject as? JsInterface)?.let {
            it.setupHost(this@BaseWebAct)
            view.addJavascriptInterface(it, it.jsName)
        }
    }

    /**
     * Priority on back: a paypal intent URL finishes the page, after a one-time feedback dialog if
     * authState asks for one. Otherwise an open image overlay closes first, then the web history
     * steps back, and only then does the activity finish with 0.
     */
    fun closePage(){
        val url = intent.getStringExtra(IntentExtras.IntentExtraKeys.url()) ?: ""
        if(url.contains("paypal")){
            if(authState.needFeedback()){
                // The flag is cleared before the dialog shows, so it appears at most once per
                // needFeedback request.
                authState.setNeedFeedback(false)
                var feedbacks : ArrayList<FeedBackInfo> =
                        arrayListOf(FeedBackInfo(getString(R.string.feed_noaccount))
                                ,FeedBackInfo(getString(R.string.feed_nocard))
                                ,FeedBackInfo(getString(R.string.feed_security))
                                ,FeedBackInfo(getString(R.string.feed_think))
                                ,FeedBackInfo(getString(R.string.feed_change)))
                var tips = ZsxTip(this)
                tips.showFeedbackDialog(
                        feedbacks,getString(R.string.feed_pay_back)){f,w ->
                            var str = ""
                            // Selected reasons are joined, each followed by a semicolon; two picks
                            // A and B give "A;B;".
                            for(each in f){
                                if (each.isSelected){
                                    str += "${each.content};"
                                }
                            }
                            // The second dialog value is sent as text with the joined reasons,
                            // then the activity finishes with 0.
                            getAnalysisDao().trackEventWithDetails("支付退出",w.toString(),str)
                            setResult(0)
                            finish()
                }

            }else{
                setResult(0)
                finish()
            }

        }else {
            if (imagesShowView.isShown){
                imagesShowView.visibility = View.GONE
            }else{
                if(webView.canGoBack()){
                    webView.goBack()
                }else{

                    setResult(0)
                    finish()
                }
            }
        }
    }

}
