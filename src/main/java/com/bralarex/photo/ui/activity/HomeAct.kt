/*
 * Builds and runs the home screen: a drawer layout whose main pane shows an animated scan button,
 * and whose left panel shows the account, a menu and a sign-out row. createContentView assembles
 * the whole view tree in code and assigns the lateinit view fields as it goes. It then calls
 * initView, which registers the drawer listener, and every later method relies on those fields
 * already being set. Opening the drawer refreshes the avatar, name and VIP expiry from userDao and
 * vipRepository, while logout and logoutSuccess reset the same views. Menu rows and account views
 * route their clicks back into the activity, which closes the drawer before acting.
 */
package com.bralarex.photo.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import app.api.StatisticsReporter
import app.api.internal.AnalysisDaoProvider
import app.api.internal.DeviceHost
import app.api.internal.FileHost
import app.api.internal.FirebaseHost
import app.api.internal.UserDaoProvider
import app.api.internal.ZsxDaoProvider
import app.core.common.auth.LoginPrompt
import app.auth.prompt.IntentExtras.IntentExtraKeys
import app.auth.prompt.LoadingHandler
import app.auth.prompt.resSuccess as onResWithDataOfSuccess
import app.ui.util.assignNewId
import app.ui.util.linearLP
import app.ui.util.onMyClick as onThrottledClick
import app.ui.util.weakClick as onWeakClick
import app.ui.util.percentHeight as percentMargin
import app.ui.util.percentWidth as percentSize
import app.ui.util.runDelayed
import app.ui.util.weakRef
import app.ui.util.locale
import app.ui.util.DimenHelper
import app.ui.util.FontSizeResolver
import app.ui.util.Resolution
import app.ui.util.TextSize
import app.ui.util.applyTextSize as applySize
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.CustomView.WhewView
import com.bralarex.zhuoshixiong.MyApplication
import com.bralarex.zhuoshixiong.bo.ChoosePhotoType
import com.bralarex.zhuoshixiong.bo.SourceFunCode
import com.bralarex.zhuoshixiong.ui.BaseWebAct
import com.bralarex.zhuoshixiong.ui.ZsxAct
import com.bralarex.zhuoshixiong.ui.activity.AlbumPhotoScanAct
import com.bralarex.zhuoshixiong.ui.activity.BasePhotoScanActNew
import com.bralarex.zhuoshixiong.ui.custom.ZsxTip
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.quanelia.klib.ui.pixelBottomMargin
import com.quanelia.klib.ui.pixelLeftMargin
import com.quanelia.klib.ui.pixelPadding
import com.quanelia.klib.ui.pixelTopMargin
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.below
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.drawerLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The lateinit view fields below are valid only after createContentView has run, so reading them
 * earlier throws UninitializedPropertyAccessException.
 */
class HomeAct : ZsxAct(), FileHost, ZsxDaoProvider,
    UserDaoProvider, AnalysisDaoProvider, DeviceHost, FirebaseHost {


    override val resolution: Resolution = Resolution._1080P


    /**
     * The title is never reassigned here, so analysisPageName always reports this fixed string.
     */
    private var title = "首页"

    /**
     * super<AnalysisDaoProvider> explicitly selects that interface's implementation instead of
     * leaving the choice to the other supertypes.
     */
    override fun getAnalysisDao(): StatisticsReporter = super<AnalysisDaoProvider>.getAnalysisDao()
    override val analysisPageName: String get() = title

    /**
     * Both fields are assigned in createContentView; mLeftView is the panel passed to every open,
     * close and isDrawerOpen call, so it must remain a child of mDrawLayout.
     */
    private lateinit var mDrawLayout: DrawerLayout
    private lateinit var mLeftView: LinearLayout

    /**
     * These account views are written by the drawer listener on open and reset by logoutSuccess;
     * expiresLayout and expiresTv are created inside buildMenu under the second menu row.
     */
    lateinit var userAvatar: ImageView
    lateinit var nicknameLabel: TextView
    lateinit var userVip: ImageView
    lateinit var expiresLayout: LinearLayout
    lateinit var expiresTv: TextView
    private lateinit var signOutLayout: LinearLayout

    /**
     * The avatar, VIP badge and nickname all share this click target. The drawer closes in every
     * case, but the login prompt appears only when userDao reports no logged-in user, so a tap
     * while logged in just closes the panel.
     */
    fun closeDrawerAndPromptLogin() {
        mDrawLayout.closeDrawer(mLeftView)
        if (!userDao.isLoggedIn())
            LoginPrompt().show(this)
    }

    /**
     * This animated view sits behind the scan button. It is started once while the layout is
     * built, started again by onResume only if it is not running, and stopped in onStop.
     */
    lateinit var whewView: WhewView

    /**
     * Only RESULT_OK paired with the login screen's request code reacts; any other result is
     * ignored. toggleDrawer closes the panel if it is open and opens it otherwise.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //登录成功，关闭侧栏
        if (resultCode == Activity.RESULT_OK && requestCode == LoginOverseasAct.gotoLoginResultCode)
        {
          toggleDrawer()
        }
    }

    override fun onResume() {
        super.onResume()
        // The isRunning guard stops the first onResume, which follows createContentView's own
        // start call, from starting the animation a second time.
        if (whewView.isRunning) return
        whewView.start()
    }

    override fun onStop() {
        super.onStop()
        // Like onResume, the guard ensures stop is called only on a running animation.
        if (whewView.isRunning) whewView.stop()
    }

    /**
     * Must run after createContentView has assigned mDrawLayout. The listener acts only in
     * onDrawerOpened, so the account views refresh each time the panel finishes opening.
     */
    fun initView() {
        mDrawLayout.addDrawerListener(object : DrawerLayout.DrawerListener {

            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
                if (userDao.isLoggedIn()) {
                    // The refresh runs 300 ms after the panel opens. Both the profile request and
                    // the VIP request below start inside this delayed block, and the profile
                    // request is given a LoadingHandler bound to this activity.
                    runDelayed(300L) {
                        userDao.setupWithLoading(this@HomeAct, LoadingHandler(this@HomeAct)) {
                            if (it.user_avatar != null) {
                                // 以侧栏监听器作为加载图片的所属对象
                                imageLoader.loadImg(this, userAvatar, it.user_avatar, R.drawable.home_sidebar_bg_headportrait)
                            } else {
                                userAvatar.imageResource = R.drawable.home_sidebar_bg_headportrait
                            }
                            // The shown name falls back from the nickname to the account phone,
                            // then the account email, then an empty string, so the label is never
                            // set to null.
                            nicknameLabel.text = it.user_nickname ?: it.accounts.phone ?: it.accounts.email ?: ""
                            signOutLayout.visibility = View.VISIBLE
                        }
                        // The VIP request gets its success and error handlers inside apply and
                        // only then calls setupWith with the activity, the same order that logout
                        // uses.
                        vipRepository.fetchPhotoVipExpire().apply {
                            setupWithSuccessCheck { resData ->
                                if (resData.isSuccess()) {
                                    // Only active_status == 1 counts as an active membership. Any
                                    // other status, including a null res, turns auto-login off,
                                    // while a response that fails isSuccess changes nothing.
                                    if (resData.res?.active_status == 1) {
                                        // expire is read as seconds and multiplied by 1000 to give
                                        // Date its milliseconds; for example, an expire of 1,000
                                        // becomes 1,000,000 ms. The !! throws if an active
                                        // response carries no expire.
                                        val date = Date(resData.res?.expire!!.toLong() * 1000)
                                        // A Chinese locale gets the numeric yyyy-MM-dd pattern.
                                        // Every other language gets the English month-name pattern
                                        // MMM d,yyyy, because Locale.ENGLISH is fixed here.
                                        val sdf = if (locale.language.equals("zh")) {
                                            SimpleDateFormat("yyyy-MM-dd")
                                        } else {
                                            SimpleDateFormat("MMM d,yyyy", Locale.ENGLISH)
                                        }
                                        val rs = sdf.format(date)
                                        // The formatted date fills the expires_on string resource,
                                        // and then the expiry row and VIP badge are shown. This
                                        // branch only makes them visible; logoutSuccess is what
                                        // hides them again.
                                        expiresTv.text = String.format(getString(R.string.expires_on), rs)
                                        expiresLayout.visibility = View.VISIBLE
                                        userVip.visibility = View.VISIBLE
                                        userDao.setAutoLogin(true)
                                    } else
                                        userDao.setAutoLogin(false)
                                }
                            }
                            // A failed request also turns auto-login off, the same as an inactive
                            // membership.
                            setupWithErrorHandler {
                                userDao.setAutoLogin(false)
                            }
                            setupWith(this@HomeAct)
                        }
                    }
                } else {
                    // In the logged-out state, the default avatar and the login prompt text
                    // replace whatever was shown before.
                    userAvatar.imageResource = R.drawable.home_sidebar_bg_headportrait
                    nicknameLabel.text = getString(R.string.home_click_login)
                }
            }

            override fun onDrawerClosed(drawerView: View) {

            }
        })
    }

    /**
     * Flips the drawer's state, so the same call opens a closed panel and closes an open one.
     */
    fun toggleDrawer() {
        if (mDrawLayout.isDrawerOpen(mLeftView)) {
            mDrawLayout.closeDrawer(mLeftView)
        } else {
            mDrawLayout.openDrawer(mLeftView)
        }
    }

    /**
     * Both the success and the error callback run logoutSuccess, so the sidebar returns to the
     * logged-out state whatever the logout request returns.
     */
    private fun logout() {
        userDao.logout().handler(LoadingHandler(this)).apply {
            onResWithDataOfSuccess { logoutSuccess() }
            setupWithErrorHandler { logoutSuccess() }
            setupWith(this@HomeAct)
        }
    }


    /**
     * Reverses what onDrawerOpened showed: auto-login off, expiry row and VIP badge gone, default
     * avatar and login text back. The sign-out row becomes INVISIBLE rather than GONE, so it keeps
     * its space at the bottom of the panel.
     */
    private fun logoutSuccess() {
        userDao.setAutoLogin(false)
        expiresLayout.visibility = View.GONE
        signOutLayout.visibility = View.INVISIBLE
        userAvatar.imageResource = R.drawable.home_sidebar_bg_headportrait
        userVip.visibility = View.GONE
        nicknameLabel.text = getString(R.string.home_click_login)
        var mGoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestId()
                .requestProfile()
                .build()
        // The Google sign-in client built with these options is also signed out, using the
        // activity taken from weakRef; the !! throws if that reference has already been cleared.
        GoogleSignIn.getClient(weakRef().get()!!, mGoogleSignInOptions!!).signOut()
    }

    /**
     * Adds one row to the sidebar for each label and icon pair. A row's position in this list is
     * the index passed to handleMenuItem, so reordering the pairs changes which action each row
     * triggers.
     */
    private fun buildMenu(parent: _LinearLayout) {
        arrayListOf(
            getString(R.string.title_activity_feedback) to R.drawable.ic_home_sidebar_icon_nor_opinion,
            getString(R.string.Member_Center) to R.drawable.ic_home_sidebar_icon_nor_buyvip,
            getString(R.string.login_Privacy_Policy) to R.drawable.ic_home_sidebar_icon_nor_privacy,
            getString(R.string.app_version) to R.drawable.ic_home_sidebar_icon_nor_versions
        ).forEachIndexed { index, pair ->
            with(parent) {
                verticalLayout {
                    linearLayout {
                        // weakClick passes the activity to the lambda as it, so the row calls back
                        // through that parameter instead of capturing this@HomeAct.
                        onWeakClick(this@HomeAct) { it.handleMenuItem(index) }
                        layoutParams = linearLP(matchParent, wrapContent)
                        gravity = Gravity.CENTER_VERTICAL
                        imageView(pair.second) {
                        }.lparams(DimenHelper.widthPx(60), DimenHelper.heightPx(60)) { pixelLeftMargin = 66 }
                        textView(pair.first) {
                            applySize(TextSize.BIG)
                            textColor = Color.parseColor("#FFFFFF")
                        }.lparams(matchParent, wrapContent) { pixelLeftMargin = 50 }

                    }
                    // Only the second row (index 1) gets the hidden expiry line beneath it. This
                    // is where expiresLayout and expiresTv are assigned, so onDrawerOpened depends
                    // on this row existing, and the preset text is replaced before the line is
                    // ever shown.
                    if (index == 1) {
                        expiresLayout = linearLayout {
                            assignNewId()
                            layoutParams = linearLP(matchParent, wrapContent)
                            gravity = Gravity.CENTER_VERTICAL
                            visibility = View.GONE
                            expiresTv = textView {
                                assignNewId()
                                text = String.format(context.getString(R.string.expires_on), "2019-06-17")
                                applySize(TextSize.NORMAL)
                                textColor = Color.parseColor("#FFFFFF")
                            }.lparams(wrapContent, wrapContent) {
                                pixelLeftMargin = 181
                                pixelTopMargin = 12
                            }
                        }
                    }
                    // The fourth row (index 3) gets a line showing MyApplication's versionName,
                    // visible from the start.
                    if (index == 3) {
                        linearLayout {
                            assignNewId()
                            layoutParams = linearLP(matchParent, wrapContent)
                            gravity = Gravity.CENTER_VERTICAL
                            visibility = View.VISIBLE
                            textView {
                                assignNewId()
                                text = MyApplication.instance.versionName
                                applySize(TextSize.NORMAL)
                                textColor = Color.parseColor("#FFFFFF")
                            }.lparams(wrapContent, wrapContent) {
                                pixelLeftMargin = 181
                                pixelTopMargin = 12
                            }
                        }
                    }
                }.lparams(matchParent, DimenHelper.heightPx(195))
            }
        }

    }

    /**
     * Closes the drawer first and runs the chosen action 300 ms later. Index 0 opens feedback, 2
     * opens the web page with the privacy path and title, and any other index, such as the version
     * row's 3, does nothing beyond closing the drawer.
     */
    fun handleMenuItem(index: Int) {

        mDrawLayout.closeDrawer(mLeftView)

        runDelayed(300L) {
            when (index) {
            //反馈
                0 -> startActivity<FeedbackAct>()

                // The member row only prompts for login when logged out; when logged in, the tap
                // does nothing further.
                1 -> {
                    //premium
                    if (!userDao.isLoggedIn()) {
                        LoginPrompt().show(this@HomeAct)
                    }

                }
            //隐私政策
                2 -> startActivity<BaseWebAct>(IntentExtraKeys.BaseWebActOfLoadUrl to "agreement/privacy", IntentExtraKeys.BaseWebActOfTitle to getString(R.string.login_Privacy_Policy))
            }
        }
    }


    /**
     * Builds the full view tree in one pass, assigning mDrawLayout, whewView, mLeftView and the
     * sidebar fields, and only then calls initView, which needs mDrawLayout.
     */
    override fun createContentView(savedInstanceState: Bundle?) {

        this.applyLightStatusBar()

        // DrawerLayout expects the main content as its first child; the second child, mLeftView,
        // becomes the sliding panel through its START gravity.
        mDrawLayout = drawerLayout {
            relativeLayout {
                backgroundColorResource = R.color.colorWhite
                relativeLayout {
                    assignNewId()
                    linearLayout {
                        pixelPadding(30, 0, 30, 0)
                        // The top bar's left button toggles the drawer. The title is centred in a
                        // bar whose height comes from FontScale.navBarHeight.
                        onWeakClick(this@HomeAct) { it.toggleDrawer() }
                        gravity = Gravity.CENTER
                        imageView(R.drawable.ic_home_icon_nor_more) {
                        }.lparams(DimenHelper.widthPx(63), DimenHelper.heightPx(63))
                    }.lparams(wrapContent, matchParent)
                    textView {
                        applySize(TextSize.NAV_TITLE)
                        textColorResource = R.color.appTextColorPrimary
                        setText(R.string.appName)
                    }.lparams(wrapContent, wrapContent) {
                        centerInParent()
                    }
                }.lparams(matchParent, FontSizeResolver.FontScale.navBarHeight())

                val scanLayout = relativeLayout {
                    assignNewId()
                    // WhewView is created through ankoView with theme 0 and started immediately,
                    // before onResume runs.
                    whewView = ankoView({ WhewView(it) }, 0) {
                        assignNewId()
                    }.lparams(wrapContent, wrapContent) {
                        centerInParent()
                    }
                    whewView.start()

                    textView {
                        assignNewId()
                        text = this.context.getString(R.string.Free_Scan)
                        gravity = Gravity.CENTER
                        applySize(TextSize.BIG)
                        textColorResource = R.color.colorWhite
                        backgroundResource = R.drawable.shape_tv_round_blue
                        // The click handler logs a warning and stops the analysis reporter, then
                        // lets the user choose between the two album scan types in a dialog.
                        onThrottledClick {

                            getAnalysisDao().logWarning("开始恢复")
                            getAnalysisDao().stop()

                            // Only these two types are offered. The dialog callback handles each
                            // of them, and the else branch ignores any other value.
                            var lists = arrayListOf<ChoosePhotoType>(ChoosePhotoType.ALBUM, ChoosePhotoType.DEEP_ALBUM)
                            ZsxTip(context).showPhotoTypeDialog(lists) {
                                when (it) {
                                    ChoosePhotoType.ALBUM -> {
                                        getAnalysisDao().logWarning("相册_快速")
                                        getAnalysisDao().stop()
                                        // Each choice logs the same ClickScan event through
                                        // eventTracker, with a function entry naming the choice,
                                        // and then opens its scan screen.
                                        val bundle = Bundle()
                                        bundle.putString("function", "相册_快速")
                                        eventTracker.logBundleEvent("ClickScan", bundle)
                                        startActivity<AlbumPhotoScanAct>()
                                    }
                                    ChoosePhotoType.DEEP_ALBUM -> {
                                        getAnalysisDao().logWarning("相册_全盘")
                                        getAnalysisDao().stop()
                                        val bundle = Bundle()
                                        bundle.putString("function", "相册_全盘")
                                        eventTracker.logBundleEvent("ClickScan", bundle)
                                        // The deep choice opens BasePhotoScanActNew with the
                                        // photo-album source code and the hard deep-scan flag set
                                        // to true, whereas the quick choice starts
                                        // AlbumPhotoScanAct with no extras.
                                        startActivity<BasePhotoScanActNew>(IntentExtraKeys.BasePhotoScanActOfSourceFuncCode to SourceFunCode.PHOTO_ALBUM.code, IntentExtraKeys.BasePhotoScanActOfIsHardDeepScan to true)
                                    }
                                    else -> {}
                                }
                            }
                        }

                    }.lparams(DimenHelper.widthPx(360), DimenHelper.widthPx(360)) {
                        centerInParent()
                    }

                }.lparams(percentSize(1.0f), percentSize(0.8f)) {
                    // The scan area is sized with fractions 1.0 and 0.8 and offset by a 0.14
                    // fraction. The description block below is anchored to it with
                    // below(scanLayout), which needs the id that assignNewId set.
                    topMargin = percentMargin(0.14f)
                }

                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    textView {
                        text = this.context.getString(R.string.scan_descripe_1)
                        applySize(TextSize.BIG)
                        textColorResource = R.color.appTextColorPrimary
                    }.lparams(wrapContent, wrapContent)

                    textView {
                        text = this.context.getString(R.string.scan_descripe_2)
                        applySize(TextSize.BIG)
                        textColorResource = R.color.appTextColorPrimary
                    }.lparams(wrapContent, wrapContent) {
                        pixelTopMargin = 20
                    }
                }.lparams(matchParent, wrapContent) {
                    below(scanLayout)
                }

                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL

                    textView {
                        gravity = Gravity.CENTER_HORIZONTAL
                        text = this.context.getString(R.string.In_app_purchases)
                        applySize(TextSize.NORMAL)
                        textColorResource = R.color.color_616161
                    }.lparams(matchParent, wrapContent) {
                        pixelBottomMargin = 66
                    }

                    textView {
                        gravity = Gravity.CENTER_HORIZONTAL
                        text = this.context.getString(R.string.copy_right)
                        applySize(TextSize.NORMAL)
                        textColorResource = R.color.color_8E9091
                    }.lparams(matchParent, wrapContent)

                }.lparams(matchParent, wrapContent) {
                    // The footer is pinned to the bottom of the content with its own bottom
                    // margin, independent of the scan area above.
                    alignParentBottom()
                    pixelBottomMargin = 120
                }

            }.lparams(matchParent, matchParent)

            //侧边栏
            mLeftView = verticalLayout {
                // isClickable makes the panel consume touches, so taps on its empty parts do not
                // reach the content behind it.
                isClickable = true
                backgroundColorResource = R.color.bg_dark
                gravity = Gravity.CENTER_HORIZONTAL
                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    relativeLayout {
                        //头像
                        userAvatar = imageView {
                            imageResource = R.drawable.home_sidebar_bg_headportrait
                            onWeakClick(this@HomeAct) { it.closeDrawerAndPromptLogin() }
                        }.lparams(DimenHelper.widthPx(192), DimenHelper.heightPx(192))
                        userVip = imageView {
                            imageResource = R.drawable.home_sidebar_icon_nor_vip
                            visibility = View.GONE
                            onWeakClick(this@HomeAct) { it.closeDrawerAndPromptLogin() }
                        }.lparams(DimenHelper.widthPx(66), DimenHelper.heightPx(60)) {
                            alignParentBottom()
                            alignParentRight()
                        }
                    }.lparams(DimenHelper.widthPx(192), DimenHelper.heightPx(192))
                    // singleLine with an end ellipsis keeps a long nickname, phone or email
                    // fallback to one truncated line.
                    nicknameLabel = textView(getString(R.string.home_click_login)) {
                        applySize(TextSize.BIG)
                        textColor = Color.parseColor("#FFFFFF")
                        onWeakClick(this@HomeAct) { it.closeDrawerAndPromptLogin() }
                        singleLine = true
                        ellipsize = TextUtils.TruncateAt.END
                    }.lparams(wrapContent, wrapContent) {
                        pixelTopMargin = 36
                    }
                }.lparams(matchParent, DimenHelper.heightPx(300)) {
                    pixelTopMargin = 210
                    pixelBottomMargin = 100
                }
                //侧边栏菜单
                buildMenu(this)
                relativeLayout {
                    signOutLayout = linearLayout {
                        layoutParams = linearLP(matchParent, wrapContent)
                        gravity = Gravity.CENTER_VERTICAL
                        // Hidden until onDrawerOpened finds a logged-in user; logoutSuccess later
                        // sets it to INVISIBLE.
                        visibility = View.GONE
                        imageView(R.drawable.ic_home_sidebar_icon_nor_exit) {
                        }.lparams(DimenHelper.widthPx(60), DimenHelper.heightPx(60)) { pixelLeftMargin = 66 }
                        textView(context.getString(R.string.Sign_out)) {
                            applySize(TextSize.BIG)
                            textColor = Color.parseColor("#FFFFFF")
                        }.lparams(matchParent, wrapContent) { pixelLeftMargin = 50 }
                        // Tapping the sign-out row starts logout, which resets the panel whatever
                        // the server answers.
                        onWeakClick(this@HomeAct) { it.logout() }
                    }.lparams(wrapContent, wrapContent) {
                        alignParentBottom()
                        pixelBottomMargin = 150
                    }
                }.lparams(matchParent, matchParent)
            }.lparams(percentSize(0.6666667f), matchParent) {
                // START gravity marks this column as the drawer. Its width is the 0.6666667
                // fraction passed to the width helper.
                gravity = Gravity.START
            }

        }.apply {
            // The whole drawer layout is pushed down by the status bar height, so its content
            // begins below the status bar.
            layoutParams = FrameLayout.LayoutParams(matchParent, matchParent).apply {
                topMargin = FontSizeResolver.FontScale.statusBarHeight()
            }
        }
        // The listener is registered only after mDrawLayout and all the sidebar views exist.
        initView()


        // Records the system language from MyApplication as an analytics event each time the
        // content view is created.
        getAnalysisDao().trackEvent(MyApplication.systemLanguage)

    }
}
