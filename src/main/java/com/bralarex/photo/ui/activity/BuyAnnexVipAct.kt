/*
 * Runs a VIP plan purchase screen: a carousel of plans loaded from the server, a block of tips,
 * and a buy button pinned to the bottom. initContent builds the layout and then calls getData,
 * which fills the pager and moves it to the recommended plan; paging sets selectedItem and drops
 * any cached order. startPurchase checks login and VIP state, then reuses or creates a PayPal
 * order and opens its URL in a web activity. onActivityResult reads the outcome and passes it to
 * handlePayResult, which either finishes to the success screen or enables the button again. Back
 * and key presses may first show a feedback dialog.
 */
package com.bralarex.photo.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import app.api.internal.AnalysisDaoProvider
import app.api.internal.ConfigDaoProvider
import app.api.internal.DeviceHost
import app.api.internal.FirebaseHost
import app.api.internal.PayHost
import app.api.internal.ZsxDaoProvider
import app.ui.nav.AppRouter
import app.auth.prompt.IntentExtras
import app.auth.prompt.LoadingHandler
import app.auth.prompt.defaultError
import app.auth.prompt.resSuccess
import app.ui.util.ColorHelper
import app.ui.util.assignNewId
import app.ui.util.runDelayed as delayRun
import app.ui.util.percentHeight as heightRatio
import app.ui.util.onMyClick as onThrottledClick
import app.ui.util.percentWidth as widthRatio
import app.ui.util.DimenHelper
import app.ui.util.Resolution
import app.ui.util.TextSize
import app.ui.util.applyTextSize
import app.util.DimenUtils

import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.CustomView.GalleryTransformer
import com.bralarex.zhuoshixiong.CustomView.MaterialButton
import com.bralarex.zhuoshixiong.MyApplication
import com.bralarex.zhuoshixiong.bo.FeedBackInfo
import com.bralarex.zhuoshixiong.bo.PayResult
import com.bralarex.zhuoshixiong.bo.PayResultType
import com.bralarex.zhuoshixiong.bo.PayType
import com.bralarex.zhuoshixiong.bo.PayVipRes
import com.bralarex.zhuoshixiong.bo.PhotoVipExpireInfo
import com.bralarex.zhuoshixiong.bo.VipInfo
import com.bralarex.zhuoshixiong.bo.VipItemInfo
import com.bralarex.zhuoshixiong.bo.VipSence
import com.bralarex.zhuoshixiong.bo.ZsxResponse
import com.bralarex.zhuoshixiong.ui.BaseNavAct
import com.bralarex.zhuoshixiong.ui.BaseWebAct
import com.bralarex.zhuoshixiong.ui.activity.PaySuccessAct
import com.bralarex.zhuoshixiong.ui.custom.ZsxTip
import com.quanelia.klib.ui.setPixelBottomMargin
import com.quanelia.klib.ui.setPixelHorizontalMargin
import com.quanelia.klib.ui.setPixelTopMargin

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.below
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

import rx.functions.Action1

class BuyAnnexVipAct :
    BaseNavAct(MyApplication.getString(R.string.vip_pricing_plans), true),
    ConfigDaoProvider,
    DeviceHost,
    ZsxDaoProvider,
    PayHost,
    AnalysisDaoProvider,
    FirebaseHost {
    /**
     * Set in buttonLayout. It is made unclickable while the web payment is open and made clickable
     * again after a cancel, a failure or the delayed result check.
     */
    private var buyButton: MaterialButton? = null
    /**
     * Assigned in initContent before tipsLayout and getData run, because both of them read it.
     */
    private lateinit var vp_infos: ViewPager
    private lateinit var mPageAdapter: MyPagerAdapter
    /**
     * Stays null until fetchVipInfo succeeds. While it is null, startPurchase returns without any
     * message.
     */
    private var vipInfo: VipInfo? = null
    var pageName = ""
    /**
     * Written only from the pager's onPageSelected, so it stays null until that callback fires.
     */
    private var selectedItem:VipItemInfo?= null
    /**
     * The order created for the current plan, which startPurchase reuses. onActivityResult handles
     * the web payment result only while this is non-null.
     */
    var payVipRes: PayVipRes? = null
    override var resolution = Resolution._1080P
    /**
     * Loading dialog shown while the VIP status is refreshed after login.
     */
    var dialog: Dialog? = null
    var vipSence = VipSence.PHOTO_OVERSEAS
    private var payType = PayType.PAYPAL
    var sortOrder = "asc"
    /**
     * Request code used to open the payment web page and matched again in onActivityResult.
     */
    var payRequestCode = 0x1212
    /**
     * Returns a builder that initContent runs inside its relative layout. The tips sit below
     * vp_infos, so the builder must run after the pager is assigned.
     */
    private fun tipsLayout(): _RelativeLayout.() -> View = {
        relativeLayout {
            val tip = textView {
                assignNewId()
                applyTextSize(TextSize.BIG)
                textColorResource = R.color.appTextColorBlack
                text = context.getString(R.string.buy_vip_tips)
            }.lparams(wrapContent, wrapContent) { addRule(RelativeLayout.ALIGN_PARENT_TOP) }
            textView {
                text = context.getString(R.string.buy_vip_scan_tips)
                applyTextSize(TextSize.NORMAL)
                setLineSpacing(1f, 2f)
            }.lparams {
                topMargin = heightRatio(0.0125f)
                below(tip)
            }
        }.lparams(wrapContent, wrapContent) {
            topMargin = heightRatio(0.0425f)
            horizontalMargin = widthRatio(0.0417f)
            below(vp_infos)
        }
    }

    /**
     * Loads the plans for vipSence in sortOrder. Only the success path does anything, because the
     * error handler is empty, and the call is bound to this activity's lifecycle.
     */
    private fun getData() {
        val call = zsxDao.fetchVipInfo(vipSence, sortOrder)
        call.resSuccess {
            vipInfo = it
            mPageAdapter = MyPagerAdapter(this, it.product_suits)
            vp_infos.adapter = mPageAdapter
            vp_infos.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {}

                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            })
            // start on the recommended plan
            vipInfo!!.product_suits.forEachIndexed { index, vipItemInfo ->
                if (vipItemInfo.recommend == 1) {
                    vp_infos.setCurrentItem(index, false)
                }
            }
        }
        call.defaultError { }
        call.bindToLifeCycle(this)
    }

    override val analysisPageName get() = pageName


    /**
     * When the feedback dialog is shown, this returns false instead of calling super, and the
     * dialog's callback finishes the activity later.
     */
    override fun handleBack(): Boolean {
        if (showFeedback()){
            return false
        }
        return super.handleBack()
    }
    /**
     * Returns true only when it shows the dialog. It clears the authState flag first, so the next
     * back press takes the normal path.
     */
    private fun showFeedback(): Boolean {
        if (authState.needFeedback()) {
            authState.setNeedFeedback(false)
            val feedList = arrayListOf(
                FeedBackInfo(getString(R.string.feed_expensive)),
                FeedBackInfo(getString(R.string.feed_fail_to_login)),
                FeedBackInfo(getString(R.string.feed_notclear)),
                FeedBackInfo(getString(R.string.feed_nophotos)),
                FeedBackInfo(getString(R.string.feed_think)),
                FeedBackInfo(getString(R.string.feed_register))
            )
            ZsxTip(this@BuyAnnexVipAct).showFeedbackDialog(
                feedList,
                getString(R.string.feed_vip_back)
            ) { it, rating ->
                var strFeed=""
                it.forEach {
                    if (it.isSelected) {
                        strFeed+="${it.content};"
                    }
                }
                // Logs the rating and the selected options, then closes the screen whatever was
                // chosen.
                analysisDao.trackEventWithDetails("会员页",rating.toString(),strFeed)
                finish()
            }
            return true
        }
        return false
    }

    /**
     * Handles two results: the payment web page, and a successful login started from another
     * screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == payRequestCode) {
            // A RESULT_OK from the web page counts as paid. The stored pay result is reset to
            // SUCCESS and then handled, which finishes this screen.
            if (resultCode == Activity.RESULT_OK) {
                //paypal支付 支付成功
                payVipRes?.let {
                   analysisDao.logDetailedScan(selectedItem?.suit_name?:"","照片",selectedItem?.price?:"",it.order_no,"无","paypal","支付成功")
                   trackingDao.logDetailedEvent(selectedItem?.suit_name?:"","照片",selectedItem?.price?:"",it.order_no,"无","paypal","支付成功")
                   payHelper.clearPayResult()
                   payHelper.setPayResult(PayResultType.SUCCESS)
                   val payResponse = payHelper.getPayResult()
                   payResponse?.let { handlePayResult(payResponse) }
                }
            } else {
                // On any other result, a loading dialog the user cannot cancel is shown. After
                // 5000 ms the button is enabled again and whatever result payHelper holds is
                // handled; if it holds none, only the button changes.
                payVipRes?.let {
                    val box = ZsxTip(this)
                    box.setCancelable2(false)
                    val dialog = box.showLoadingDialog()
                    delayRun(5000L) {
                        dialog?.dismiss()
                        buyButton?.isClickable = true
                        payHelper.getPayResult()?.let { result -> handlePayResult(result) }
                    }
                }
            }
        } else if (requestCode == LoginOverseasAct.loginRequestCode && resultCode == Activity.RESULT_OK) {
            dialog = ZsxTip(this).showLoadingDialog()
            val call = zsxDao.fetchPhotoVipExpire()
            call.onSuccess(Action1<ZsxResponse<PhotoVipExpireInfo>> {
                if (it.isSuccess && it.res?.active_status == 1) {
                    configDao.setVip(true)
                }
                dialog?.dismiss()
            })
            call.onFailure(Action1<Throwable> {
                configDao.setVip(false)
                dialog?.dismiss()
            })
            call.bindToLifeCycle(this)
        }
    }
    /**
     * Runs showFeedback for every key code, not only back. While the flag is set, the first key
     * press shows the dialog and returns false without calling super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (showFeedback()){
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * Sets the title, then returns the builder. Inside it the order matters: the pager is assigned
     * first, then the tips (which are placed below it), then the button, then getData (which
     * attaches the adapter).
     */
    override fun initContent(): _LinearLayout.() -> Unit {
        navView.setTitle(getString(R.string.vip_pricing_plans))
        return {
            relativeLayout {
                clipChildren = false
                vp_infos = viewPager {
                    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageSelected(position: Int) {
                            // Pages exist only after getData attaches the adapter, and that
                            // happens after vipInfo is set.
                            selectedItem = vipInfo!!.product_suits[position]
                            // an order is reused only for the plan it was made for
                            payVipRes = null
                        }

                        override fun onPageScrollStateChanged(state: Int) {}

                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                    })
                    clipChildren = false
                    overScrollMode = View.OVER_SCROLL_NEVER
                    // The negative page margin makes pages overlap. With clipChildren off on both
                    // the pager and its parent, neighbouring plan cards draw beside the current
                    // one, and up to three pages on each side stay loaded.
                    offscreenPageLimit = 3
                    pageMargin = DimenUtils.dp2px(this@BuyAnnexVipAct,-40f)
                    setPageTransformer(false, GalleryTransformer())
                    assignNewId()

                }.lparams(widthRatio(0.55f), heightRatio(0.32f)) {
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    topMargin = heightRatio(0.03f)
                }
                tipsLayout().invoke(this)
                buttonLayout().invoke(this)
                getData()
            }
        }
    }

    /**
     * The first line sets the background of the receiving relative layout. The bottom-aligned row
     * holds the buy button, whose click handler goes through onThrottledClick.
     */
    private fun buttonLayout(): _RelativeLayout.() -> View = {
        backgroundResource = R.color.colorWhite
        linearLayout {
            buyButton = ankoView({ MaterialButton(it) }, 0) {
                assignNewId()
                text = context.getString(R.string.Buy_Now)
                gravity = Gravity.CENTER
                applyTextSize(TextSize.BIG)
                textColorResource = R.color.colorWhite
                backgroundResource = R.drawable.button_selector
                onThrottledClick {
                    startPurchase()
                }
            }.lparams(matchParent, DimenHelper.adaptPixel(150)) {
                setPixelHorizontalMargin(45)
                setPixelBottomMargin(150)
                setPixelTopMargin(45)
            }
        }.lparams {
            width = matchParent
            height = wrapContent
            alignParentBottom()
        }
    }

    /**
     * The guards run in this order: not logged in goes to the router; already VIP shows a toast;
     * plans not loaded returns silently; no plan selected shows a toast. After that, a cached
     * order is reopened, and otherwise a new one is created.
     */
    private fun startPurchase() {
        if (!configDao.isLogin()) {
            AppRouter().attachContext()
            return
        }
        if (configDao.isVip()) {
            //已经是会员
            val msg = getString(R.string.buy_vip_again_msg)
            ColorHelper.showToast(this, msg)
            return
        }
        val vip = vipInfo ?: return
        if (selectedItem == null) {
            ColorHelper.showToast(this, getString(R.string.plz_select_order_type_to_purchase))
            return
        }
        // Logged on every click that gets past the guards, including clicks that reopen a cached
        // order.
        analysisDao.logAnalysisResult(selectedItem?.suit_name?:"","照片",selectedItem?.price?:"","会员购买页")
        // Reopening a cached order skips the logging and order creation below.
        payVipRes?.let {
            startWebPayment(it)
            return
        }
        selectedItem?.let {item ->
            analysisDao.logFileScan(item.suit_name,"照片",item.price,payVipRes?.order_no?:"","无")
            trackingDao.logPageEvent(item.suit_name,"照片",item.price,payVipRes?.order_no?:"","无")
            // Creates a PayPal order for the selected plan while LoadingHandler is attached. On
            // success the order is cached and opened straight away.
            val call = zsxDao.paypalVip(vip, item, payType).handler(LoadingHandler(this))
            call.resSuccess {
                payVipRes = it
                startWebPayment(it)
            }
            call.bindToLifeCycle(this)
        }
    }

    /**
     * Opens paypal_url in BaseWebAct under payRequestCode. The button is then disabled to stop a
     * second order while the page is open.
     */
    private fun startWebPayment(payVipRes: PayVipRes) {
        startActivityForResult<BaseWebAct>(
            payRequestCode,
            IntentExtras.urlKey() to payVipRes.paypal_url,
            IntentExtras.titleKey() to getString(R.string.pay)
        )
        buyButton?.isClickable = false
    }

    /**
     * SUCCESS sets RESULT_OK for the caller, opens PaySuccessAct and finishes. Every other result
     * only makes the button clickable again.
     */
    private fun handlePayResult(payResult: PayResult) {
        if (payResult.result == PayResultType.SUCCESS) {
            setResult(Activity.RESULT_OK)
            startActivity<PaySuccessAct>()
            finish()
        } else if (payResult.result == PayResultType.USER_CANCEL) {
            buyButton?.isClickable = true
        } else {
            buyButton?.isClickable = true
        }
    }

}
