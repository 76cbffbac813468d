/*
 * Builds and drives a panel that reports a permission check: a row with a loading spinner, a
 * status label and an action button, and below it an optional coupon countdown row. createLayout
 * must run first, because it assigns every lateinit view and chooses the AuthHandler. After that,
 * the overrides showPermission, showAuth, showAuthStatus, showSupportWXVip and error render each
 * result by rewriting the label, the button and the spinner. Most button clicks lead back to
 * checkAuthorization, setupWeChatFlow or authorizeLicense. The countdown row is driven by one
 * CountDownTimer, held in countDownTimer, which asks couponHelper for the remaining time on every
 * tick.
 */
package app.auth.prompt

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.util.TextSize
import app.ui.util.applyTextSize
import app.ui.util.ColorHelper
import app.ui.util.currentActivity
import app.ui.util.dpToPx
import app.ui.util.percentHeight
import app.ui.util.percentWidth
import app.ui.util.weakClick as setOnWeakClick
import app.ui.util.weakRef
import com.bralarex.zhuoshixiong.CustomView.StateButton
import com.bralarex.zhuoshixiong.bo.FuncAuth
import com.bralarex.zhuoshixiong.bo.WXVipHandler
import com.bralarex.zhuoshixiong.bo.ZsxPermission
import com.bralarex.zhuoshixiong.ui.custom.ZsxTip
import com.quanelia.klib.ui.avLoadingIndicatorView
import com.quanelia.klib.ui.loading.AVLoadingIndicatorView
import com.quanelia.klib.ui.loading.indicators.BallScaleMultipleIndicator
import kotlin.math.max
import org.jetbrains.anko.UI
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.lines
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * hiddLayout only takes effect in showNoAuth, where it keeps the panel GONE and so also stops the
 * authorization dialog from appearing. handlerType decides in createLayout whether this panel or a
 * FrontBuyAuthHandler handles results.
 */
class PermissionPanel(
    private val context: Context,
    permission: ZsxPermission = ZsxPermission.UNDEFINED,
    private val handlerType: WXVipHandler = WXVipHandler.DEFAULT,
    private val hiddLayout:Boolean = false
) : PermissionPresenter(permission), AuthHandler {
    /**
     * Assigned only in createLayout. Any show or hide method called before that throws
     * UninitializedPropertyAccessException, and the same holds for the other lateinit views.
     */
    override lateinit var layout: View
    private lateinit var permissionLabel: TextView

    private lateinit var permissionBtn: StateButton

    private lateinit var loadingView:AVLoadingIndicatorView

    /**
     * runCountdown cancels and replaces this timer, so at most one countdown started here is
     * running at a time.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Read only once, inside createLayout, and only for FRONT_BUY. A callback set after
     * createLayout has run does not reach the FrontBuyAuthHandler.
     */
    var callback: ((success: Boolean) -> Unit)? = null

    //倒计时控件
    lateinit var mCouponTimeView:View
    /**
     * The hour, minute and second text views show "00" until the first onTick fills them.
     */
    lateinit var tvHourLeft:TextView
    lateinit var tvMinuteLeft:TextView
    lateinit var tvSecondLeft:TextView
    fun setAuthCallback(callback: ((Boolean) -> Unit)?) {
        this.callback = callback
    }

    /**
     * Both the property setter for callback and the FuncAuth overload below would otherwise
     * compile to JVM methods with the same erased Function1 signature. The distinct JvmName values
     * keep the three setters apart for Java callers.
     */
    @JvmName("setVipCallback")
    fun setCallback(callback: ((Boolean) -> Unit)?) = setAuthCallback(callback)

    /** The listener for every check result, under the name hosts use. */
    @JvmName("setAuthListener")
    fun setAuthCallback(listener: (FuncAuth?) -> Unit) = setFuncAuthListener(listener)

    // Hosts ask for a fresh check under these names.
    fun refreshAdapter() = checkAuthorization()
    fun refreshPermission() = checkAuthorization()

    /**
     * Exposes the action button itself, so hosts can position it or anchor other views to it.
     */
    fun getActionView(): View = permissionBtn

    /**
     * 显示权限的时候, 同时也是在显示购买的逻辑
     */
    override fun showSupportWXVip(){
        // Hides the spinner and shows the button, the same as setLoadingState(GONE, VISIBLE) does.
        loadingView.visibility = View.GONE
        permissionBtn.visibility = View.VISIBLE
        permissionBtn.text = "立即开通"
        permissionLabel.text = "第一步：确认找到想要恢复的数据\n第二步：开通会员去除*号查看"
        // The click lambda receives the panel as its argument instead of capturing this, so the
        // button's listener does not hold the panel directly.
        permissionBtn.setOnWeakClick(this) { panel ->
            panel.setupWeChatFlow()
        }
        // Starts the coupon countdown, which only appears if the coupon query reports time left.
        startCouponTimer()
    }

    override fun error() {
        loadingView.visibility = View.GONE
        permissionBtn.visibility = View.VISIBLE
        permissionLabel.text = "网络请求出现错误, 请您检查网络稍后再试!"
        // Fixes the label at two lines so the longer network error message fits. Later states that
        // set their own line count overwrite this value.
        permissionLabel.lines = 2
        permissionBtn.text = "重新尝试"
        permissionBtn.setOnWeakClick(this) {
            // Retrying reruns the whole check. The retry shows the spinner again only if the check
            // reports through showPermission.
            it.checkAuthorization()
        }
    }

    private fun startCouponTimer(){//初始化优惠券倒计时
        // Hidden first, so a coupon that has already expired leaves nothing visible. It becomes
        // visible only when timeLeft > 0, and only then does a countdown start.
        mCouponTimeView.visibility = View.GONE
        couponHelper().queryTimeLeft { timeLeft ->
            if (timeLeft > 0) {
                mCouponTimeView.visibility = View.VISIBLE
                runCountdown(timeLeft)
            }
        }
    }

    override fun createLayout() {
        layout = context.UI {
            verticalLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    setBackgroundColor(Color.WHITE)
                    //根据宽高 根据哪个比较好一些
                    val loadingSize = max(percentWidth(0.06f), percentHeight(0.04f))
                    loadingView = avLoadingIndicatorView(loadingSize / 2, loadingSize) {
                        setIndicator(BallScaleMultipleIndicator())
                        setIndicatorColor(ColorHelper.getColor(context, com.bralarex.photo.R.color.colorPrimary))
                    }.lparams(loadingSize, loadingSize) {
                        leftMargin = percentWidth(0.05f)
                        verticalMargin = percentHeight(0.01f)
                    }
                    // Matches the text set by showVerifying, so the panel starts out in the
                    // verifying state before any result arrives.
                    val loadPermission =
                        "正在校验您的${permission.descript}操作权限,请您耐心等待..."
                    permissionLabel = textView(loadPermission) {
                        gravity = Gravity.CENTER_VERTICAL
                        textColor = Color.parseColor("#716F81")
                        applyTextSize(TextSize.SLIGHTLY_SMALL)
                    }.lparams(matchParent, wrapContent, 1f) {
                        horizontalMargin = percentWidth(0.05f)
                    }

                    val normalColor = ColorHelper.getColor(context, com.bralarex.photo.R.color.vipBgNormal)
                    val pressedColor = ColorHelper.getColor(context, com.bralarex.photo.R.color.vipBgNormal)
                    val unableColor = ColorHelper.getColor(context, com.bralarex.photo.R.color.vipBgUnable)
                    permissionBtn =
                        ankoView({ StateButton(it, normalColor, pressedColor, unableColor) }, theme = 0) {
                            // The button stays hidden while the spinner shows, until a result
                            // calls setLoadingState or showSupportWXVip.
                            visibility = View.GONE
                            text = "校验权限中"
                            // The radius is stored as a string resource and parsed here. A value
                            // that is not numeric makes toFloat throw NumberFormatException while
                            // the layout is being built.
                            setRadius(dpToPx(context.resources.getString(com.bralarex.photo.R.string.btn_radius).toFloat()))
                            gravity = Gravity.CENTER
                            textColor = Color.WHITE
                            setNormalTextColor(Color.WHITE)
                            setPressedTextColor(ColorHelper.getColor(context, com.bralarex.photo.R.color.colorLightWhite))
                            setUnableTextColor(Color.WHITE)

                            applyTextSize(TextSize.SLIGHTLY_SMALL)
                            verticalPadding = percentHeight(0.01f)
                        }.lparams(percentWidth(0.222f), wrapContent) {
                            rightMargin = percentWidth(0.055f)
                            verticalMargin = percentHeight(0.02f)
                        }
                }
                // Starts GONE. Only startCouponTimer makes it visible, and only onFinish or onTick
                // hide it again.
                mCouponTimeView = frameLayout {
                    backgroundColorResource = com.bralarex.photo.R.color.colorLightOrange
                    verticalPadding = dip(8)
                    visibility = View.GONE//默认不显示
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        orientation = LinearLayout.HORIZONTAL

                        textView {
                            text = "抵用劵剩余时间"
                            textSize = 14f
                            textColorResource = com.bralarex.photo.R.color.colorWhite
                        }.lparams(wrapContent, wrapContent) {
                            rightMargin = dip(16)
                        }

                        tvHourLeft=textView {
                            textColorResource = com.bralarex.photo.R.color.colorLightOrange
                            textSize = 11.7f
                            text = "00"
                            val padding = dip(2)
                            setPadding(padding, padding, padding, padding)
                            setBackgroundResource(com.bralarex.photo.R.drawable.bg_tv_coupon_time_left)
                        }

                        textView {
                            textColorResource = com.bralarex.photo.R.color.colorWhite
                            textSize = 11.7f
                            text=":"
                        }.lparams(wrapContent, wrapContent) {
                            leftMargin = dip(3)
                            rightMargin = dip(3)
                        }

                        tvMinuteLeft=textView{
                            textColorResource = com.bralarex.photo.R.color.colorLightOrange
                            textSize = 11.7f
                            text = "00"
                            val padding = dip(2)
                            setPadding(padding, padding, padding, padding)
                            setBackgroundResource(com.bralarex.photo.R.drawable.bg_tv_coupon_time_left)
                        }

                        textView {
                            textColorResource = com.bralarex.photo.R.color.colorWhite
                            textSize = 11.7f
                            text=":"
                        }.lparams(wrapContent, wrapContent) {
                            leftMargin = dip(3)
                            rightMargin = dip(3)
                        }

                        tvSecondLeft=textView{
                            textColorResource = com.bralarex.photo.R.color.colorLightOrange
                            textSize = 11.7f
                            text = "00"
                            val padding = dip(2)
                            setPadding(padding, padding, padding, padding)
                            setBackgroundResource(com.bralarex.photo.R.drawable.bg_tv_coupon_time_left)
                        }
                    }.lparams(wrapContent, wrapContent, Gravity.CENTER)
                }.lparams(matchParent, wrapContent) {
                    topMargin = dip(7)
                }
            }
        }.view

        // With FRONT_BUY, a handler is installed only if callback is non-null at this moment;
        // otherwise setAuthHandler is not called at all. The two lambdas route verifying and
        // no-auth states back into this panel's own views.
        if (handlerType == WXVipHandler.FRONT_BUY) {
            callback?.let {
                setAuthHandler(
                    FrontBuyAuthHandler(
                        context,
                        this,
                        it,
                        { showVerifying(permission) },
                        { auth -> showNoAuth(auth) }
                    )
                )
            }
        }else{
            // For every other handler type, the panel is its own AuthHandler, so the overrides
            // below receive the results.
            setAuthHandler(this)
        }
    }

    override fun hideLayout() {
        layout.visibility = View.GONE
    }

    /**
     * time is the coupon's remaining milliseconds and becomes the timer's total length, with a
     * tick every 1000 ms.
     */
    private fun runCountdown(time:Long){
        // Cancels any earlier timer first, so repeated calls from showSupportWXVip or
        // showAuthStatus do not leave two timers writing to the same digits.
        countDownTimer?.let {
            it.cancel()
            countDownTimer=null
        }
        countDownTimer=object:CountDownTimer(time,1000){
            // At the end it hides the row only when the fresh query reports no time left.
            override fun onFinish() {
                couponHelper().queryTimeLeft { timeLeft ->
                    if (timeLeft <= 0) {
                        mCouponTimeView.visibility = View.GONE
                    }
                }
            }
            override fun onTick(millisUntilFinished: Long) {
                // 每次都重新读取剩余时间, 而不是使用计时器的剩余时间
                couponHelper().queryTimeLeft { timeLeft ->
                    if (timeLeft <= 0) {
                        mCouponTimeView.visibility = View.GONE
                        // The timer stops itself once the coupon has run out, and
                        // return@queryTimeLeft skips the digit update for this tick.
                        countDownTimer?.cancel()
                        countDownTimer = null
                        return@queryTimeLeft
                    }
                    val time: Long = max(timeLeft, 0L)
                    // Example: timeLeft = 3725000 gives hours = 1, minutes = 62 % 60 = 2 and
                    // seconds = 3725 % 60 = 5, shown as 01:02:05. Hours are not taken modulo 24,
                    // so 100 hours shows as "100".
                    val hours = time / (1000 * 60 * 60)
                    val minutes = time / (1000 * 60) % 60
                    val seconds = time / 1000 % 60
                    val hourString = String.format("%02d", hours) // 小时字符串
                    val minuteString = String.format("%02d", minutes) // 分钟字符串
                    val secondString = String.format("%02d", seconds) //秒字符串

                    tvHourLeft.text= hourString
                    tvMinuteLeft.text=minuteString
                    tvSecondLeft.text=secondString
                }
            }
        }
        countDownTimer?.start()
    }

    /**
     * Both this path and the FRONT_BUY lambdas in createLayout end in showNoAuth, so they draw the
     * same views.
     */
    override fun showAuth(auth:FuncAuth){ showNoAuth(auth) }

    override fun showPermission(permission: ZsxPermission){ showVerifying(permission) }

    /**
     * 显示正在校验权限的信息
     */
    private fun showVerifying(permission: ZsxPermission) {
        permissionLabel.text = "正在校验您的${permission.descript}操作权限,请您耐心等待..."
        permissionBtn.text = "校验权限中"
        setLoadingState(View.VISIBLE, View.GONE)
    }

    private fun showNoAuth(auth:FuncAuth) {
        val hasAuth = auth.hasNotifyAuth
        // Visibility must be set before the check at the end of this method, because the dialog is
        // shown only when the panel is visible. With hiddLayout true, no dialog ever appears.
        layout.visibility = if(hiddLayout) View.GONE else View.VISIBLE
        setLoadingState(View.GONE, View.VISIBLE)
        permissionLabel.text = "您当前扫描的数据未获得授权，部分内容已用*号代替。授权后即可去除*号"
        permissionBtn.text = "去授权"
        // The button authorizes directly. The dialog below asks for confirmation first and passes
        // "" when license is null.
        permissionBtn.setOnWeakClick(this) { panel ->
            panel.authorizeLicense(auth.license)
        }

        // The confirmation dialog opens only for data without notify authorization, and only on
        // the activity returned by currentActivity().
        if(!hasAuth&& layout.visibility==View.VISIBLE){
            // The dialog callback holds only a weak reference. If the panel is gone when the user
            // confirms, get() returns null and nothing is authorized.
            val weakMe = this@PermissionPanel.weakRef()
            val tip = ZsxTip(currentActivity())
            tip.showChooseDialog(
                title = "授权提醒",
                message = "检测到当前扫描的数据还未获得您的账户的授权，去除*号需要您确认授权，本次授权将消耗您账号1次权限，您确定要使用授权吗？",
                cancel = "再想想",
                confirm = "去授权"
            ) {
                if (it) {//确定使用授权
                    weakMe.get()?.authorizeLicense(auth.license?:"")
                }
            }
        }
    }

    override fun showAuthStatus(auth: FuncAuth) {
            setLoadingState(View.GONE, View.VISIBLE)
            // isNotBuy is checked first, so a FuncAuth with both isNotBuy and isUpLimit set shows
            // the purchase state.
            if (auth.isNotBuy) {
                permissionLabel.text = "1.开通会员可以去除*号显示对应内容\n2.开通前请确认已找到需要恢复的数据"
                permissionLabel.lines = 3
                permissionBtn.text = "立即开通"
                permissionBtn.setOnWeakClick(this) { panel ->
                    panel.setupWeChatFlow()
                }
                startCouponTimer()
            } else if (auth.isUpLimit) {
                permissionLabel.text = "您的账号授权超限，部分内容已用*号代替。续费后即可继续享受会员特权"
                permissionLabel.lines = 2
                permissionBtn.text = "立即续费"
                permissionBtn.setOnWeakClick(this) {
                    it.setupWeChatFlow()
                }
            }else{
                permissionLabel.text = "您的预览权限出现异常, 请联系客服尝试解决"
                permissionLabel.lines = 2
                permissionBtn.text = "联系客服"
                permissionBtn.setOnWeakClick(this) {
                    // The contact button calls onPause and opens nothing itself.
                    it.onPause()
                }
            }
    }

    /**
     * Every result state calls this with opposite values: the spinner shows while verifying, and
     * the button shows once a result is known.
     */
    private fun setLoadingState(loadingVisible: Int, btnVisible: Int) {
        loadingView.visibility = loadingVisible
        permissionBtn.visibility = btnVisible
    }
}
