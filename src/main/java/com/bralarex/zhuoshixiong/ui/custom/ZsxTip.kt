/*
 * Builds and shows Android AlertDialogs whose content is laid out in code with Anko: a loading
 * spinner, a one- or two-button choice, a share picker, feedback chips with an optional star
 * rating, a photo-type list, a complaint sheet and a photo-compression progress sheet. Most
 * builders follow the same order: create or show the dialog, refuse to go on when the host
 * Activity is finishing or destroyed, set the content view, then place and animate the window.
 * Results reach the caller only through the lambdas passed in, called on a click or on dismiss.
 * The compression sheet drives a Photocompress builder whose listener updates the labels, swaps
 * each compressed file into place through replaceWithCompressed and logs the size change through
 * the analysis recorder.
 */
package com.bralarex.zhuoshixiong.ui.custom

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.api.internal.AnalysisDaoProvider
import app.api.internal.ZsxDaoProvider
import app.api.internal.ScanDaoProvider
import app.api.internal.DeviceHost
import app.api.internal.UserDaoProvider
import app.util.FileUtils
import b.a.c.e.m.CompressListener
import b.a.c.e.m.Photocompress
import app.ui.util.actManager
import app.ui.util.colorOf as compatColor
import app.ui.util.hostContext
import app.ui.util.linearLP
import app.ui.util.onMyClick as onSingleClick
import app.ui.util.weakClick as onWeakClick
import app.ui.util.percentHeight
import app.ui.util.percentOfWidthRadius
import app.ui.util.percentWidth
import app.ui.util.relativeLP
import app.ui.util.leftDrawable as setLeftDrawable
import app.ui.util.assignNewId
import app.storage.StorageHelper
import app.storage.formatSize
import app.ui.util.TextSize
import app.ui.util.FontSizeResolver
import app.ui.util.TextStyler
import app.ui.util.DimenHelper

import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.CustomView.StateButton
import com.bralarex.zhuoshixiong.bo.BralarexTable
import com.bralarex.zhuoshixiong.bo.ChoosePhotoType
import com.bralarex.zhuoshixiong.bo.FeedBackInfo
import com.bralarex.zhuoshixiong.bo.PayType
import com.bralarex.zhuoshixiong.bo.ScanFile
import com.bralarex.zhuoshixiong.bo.ShareType
import com.google.android.flexbox.AlignContent
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.quanelia.klib.ui.avLoadingIndicatorView
import com.quanelia.klib.ui.setPixelHorizontalMargin
import com.quanelia.klib.ui.setPixelTopMargin
import com.quanelia.klib.ui.setPixelBottomMargin
import com.willy.ratingbar.ScaleRatingBar

import java.io.File
import java.util.ArrayList

import org.jetbrains.anko.UI
import org.jetbrains.anko.button
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.horizontalProgressBar
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.radioButton
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor
import org.jetbrains.anko._RelativeLayout

/**
 * Holds a Context and builds every dialog from it; the DAO provider interfaces supply
 * getAnalysisRecorder, used when a compressed photo replaces its original. Each method shows its
 * own new dialog and keeps no reference to it, so one instance can open several dialogs in turn.
 */
class ZsxTip(val context: Context) : AnalysisDaoProvider, ZsxDaoProvider, UserDaoProvider, DeviceHost, ScanDaoProvider {

    /**
     * Read only by showCustomDialog, so it affects the loading dialog and the placeholder behind
     * showCustomLayoutDialog; chooseDialog then overrides it with its own cancelable argument.
     */
    var cancelable = true

    init {

        val mPhotoType = ChoosePhotoType.ALBUM
        val mPayType = PayType.WEICHAT
    }


    /**
     * Returns this so a call can be chained before the show method, for example
     * ZsxTip(ctx).setCancelable2(false).showLoadingDialog().
     */
    fun setCancelable2(cancelable: Boolean): ZsxTip {
        this.cancelable = cancelable
        return this
    }

    /**
     * Wraps a loading indicator in a rounded card and shows it through showCustomDialog, so it
     * returns null under the same Activity conditions and takes its cancelability from the
     * cancelable field.
     */
    fun showLoadingDialog(): AlertDialog? {

        val contentView = context.UI {
            ankoView({ _CardView(it) }, 0) {
                radius = FontSizeResolver.cornerRadius()
                preventCornerOverlap = true
                useCompatPadding = true
                val padding = percentWidth(0.04f)
                setContentPadding(padding, padding, padding, padding)
                backgroundResource = R.drawable.loading_bg

                // The indicator is square, with its side the larger of the two results, so it
                // keeps a usable size on both tall and wide screens.
                val size = Math.max(percentWidth(0.08f), percentHeight(0.06f))
                avLoadingIndicatorView(size / 2, size) {}.lparams(size, size)
            }
        }

        // contentView is built before the Activity check, but nothing is shown until
        // showCustomDialog passes it.
        return showCustomDialog(contentView.view)
    }

    /**
     * Shows a dialog in the given theme, puts customView in as its whole content, centers it and
     * optionally forces width and height in pixels; returns null, without showing anything, when
     * the Activity is finishing or destroyed.
     */
    fun showCustomDialog(customView: View, style: Int = R.style.DialogTheme, customWidth: Int? = null, customHeight: Int? = null): AlertDialog? {

        val activity = context as? Activity
        // isDestroyed exists only from API 17, so older devices check isFinishing alone. A
        // non-Activity context skips the check entirely.
        if (activity != null && (activity.isFinishing || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed))) return null

        // The dialog must be shown before setContentView, because an AlertDialog builds its window
        // content on first show and would replace a view set earlier.
        val dialog: AlertDialog = AlertDialog.Builder(this.context, style)
                .setCancelable(cancelable)
                .show()
        // Replaces the default alert layout completely, so the builder's title, message and
        // buttons are never used.
        dialog.setContentView(customView)

        val window = dialog.window
        window?.apply {
            setGravity(Gravity.CENTER)
            setWindowAnimations(R.style.popupAnimation)
        }

        val windowManager = (this.context as? Activity)?.windowManager
        windowManager?.defaultDisplay

        // Width and height are applied as separate read-modify-write steps on the window
        // attributes; a null argument leaves that dimension as the theme sets it.
        customWidth?.let {
            val lp = window?.attributes
            lp?.width = it
            dialog.window?.attributes = lp
        }
        customHeight?.let {
            val lp = window?.attributes
            lp?.height = it
            dialog.window?.attributes = lp
        }

        return dialog
    }

    /**
     * Opens the dialog first with an empty View so the dialog object exists, then builds the real
     * card and hands the dialog to viewProcess, letting the caller's views dismiss it or change
     * its settings. The card is white with paddingSize on every side, and the width comes from
     * percentWidth(0.8f).
     */
    fun showCustomLayoutDialog(paddingSize: Int, viewProcess: _RelativeLayout.(dialog: AlertDialog) -> Unit): AlertDialog? {

        // If the Activity check fails, nothing is built and viewProcess is never called.
        val dialog = showCustomDialog(View(context), customWidth = percentWidth(0.8f)) ?: return null

        val contentView = context.UI {
            ankoView({ _CardView(it) }, 0) {
                radius = FontSizeResolver.cornerRadius()
                preventCornerOverlap = true
                useCompatPadding = true
                setContentPadding(paddingSize, paddingSize, paddingSize, paddingSize)
                setCardBackgroundColor(Color.WHITE)

                relativeLayout {

                    // Runs with the card's RelativeLayout as receiver, so whatever viewProcess
                    // adds lands inside the card.
                    viewProcess(this, dialog)
                }
            }
        }
        // Swapping content after show keeps the width set on the window attributes by
        // showCustomDialog.
        dialog.setContentView(contentView.view)

        return dialog
    }


    /**
     * Shows a title, a message and one or two equal-width buttons. The left button calls
     * process(false) and the right one process(true), each after dismissing. An empty leftTipTxt
     * leaves only the right button, so process can then only receive true.
     */
    fun chooseDialog(title: String, content: String, leftTipTxt: String, rightTipTxt: String,
                     cancelable: Boolean = false, needIcon: Boolean = false,
                     icon: Int = R.mipmap.ic_launcher,
                     process: (isSure: Boolean) -> Unit = {}): AlertDialog? {

        return showCustomLayoutDialog(0) { dialog ->

            verticalLayout {

                // The icon is square with both sides from percentHeight(0.048f) and sits centered
                // above the title.
                if (needIcon) {
                    imageView {
                        setImageResource(icon)
                    }.lparams(width = percentHeight(0.048f), height = percentHeight(0.048f)) {
                        topMargin = percentHeight(0.021f)
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }

                textView(title) {
                    textColorResource = R.color.appTextColorPrimary
                    TextStyler.style(this, TextSize.MID_BIG)
                    gravity = Gravity.CENTER
                }.lparams(matchParent, height = wrapContent) {
                    topMargin = percentHeight(0.016f)
                }

                textView(content) {
                    textColorResource = R.color.appTextColorBlackLight
                    TextStyler.style(this, TextSize.NORMAL)
                    gravity = Gravity.CENTER_HORIZONTAL
                }.lparams(matchParent, height = wrapContent) {
                    topMargin = percentHeight(0.01f)
                    horizontalMargin = percentWidth(0.056f)
                }

                linearLayout {

                    // Local builder so both buttons share styling and layout; weight 1 with width
                    // 0 splits the row evenly, or gives one button the full width when it is
                    // alone.
                    fun applyButton(btnTipTxt: String, btnBgColor: Int, index: Int) = button(btnTipTxt) {

                        gravity = Gravity.CENTER
                        backgroundColorResource = btnBgColor
                        setTextColor(Color.WHITE)
                        TextStyler.style(this, TextSize.SLIGHTLY_BIG)
                        setPadding(0, 0, 0, 0)

                        // Index 0 marks the negative button; any other index is positive.
                        // Dismissal happens before process, so the callback runs with the dialog
                        // already closing.
                        when (index) {
                            0 -> setOnClickListener {
                                dialog.dismiss()
                                process(false)
                            }
                            else -> setOnClickListener {
                                dialog.dismiss()
                                process(true)
                            }
                        }
                    }.lparams(0, percentHeight(0.057f)) {
                        horizontalMargin = percentWidth(0.0166f)
                        topMargin = percentHeight(0.029f)
                        bottomMargin = percentHeight(0.023f)
                        weight = 1f
                    }

                    when {
                        // Example: showTipDialog passes "" as leftTipTxt, so this branch builds a
                        // single primary-colored button reporting true.
                        leftTipTxt.isEmpty() -> applyButton(rightTipTxt, R.color.colorPrimary, 1)
                        else -> {

                            applyButton(leftTipTxt, R.color.colorPrimaryLight, 0)
                            applyButton(rightTipTxt, R.color.colorPrimary, 1)
                        }
                    }
                }
            }

            // Runs after the builder's setCancelable(cancelable) in showCustomDialog and replaces
            // it, so chooseDialog defaults to not cancelable whatever the ZsxTip field holds.
            dialog.setCancelable(cancelable)
        }
    }

    // chooseDialog under the parameter names callers use: the first button reports false, the
    // second true, whatever each caller names them. Positional calls take the first form.
    fun showChooseDialog(title: String, content: String, maintain: String, cancel: String, onChoice: (Boolean) -> Unit) =
            chooseDialog(title, content, maintain, cancel, process = onChoice)

    /**
     * The JVM name differs from the other overload, so Java callers reach this form as
     * showChooseDialogOf.
     */
    @JvmName("showChooseDialogOf")
    fun showChooseDialog(title: String, message: String, cancel: String, confirm: String, cancelable: Boolean = false, onChoice: (Boolean) -> Unit) =
            chooseDialog(title, message, cancel, confirm, cancelable, process = onChoice)

    /**
     * Thin delegates that keep older call names working; showFeedBack uses the defaults needRating
     * = false and needSubmit = true.
     */
    fun showShareDialog(callBack: (ShareType) -> Unit) = shareDialog(callBack)

    fun showComplainDialog(process: () -> Unit) = complainDialog(process)

    fun showFeedBack(feedBackList: ArrayList<FeedBackInfo>, content: String, process: (ArrayList<FeedBackInfo>, Float) -> Unit) =
            showFeedbackDialog(feedBackList, content, process = process)

    /**
     * A single-button notice: the empty left text drops the negative button, and the Boolean from
     * chooseDialog is discarded.
     */
    fun showTipDialog(title: String, content: String, tipTxt: String, process: () -> Unit = {}): AlertDialog? {

        return chooseDialog(title, content, "", tipTxt, process = { process() })
    }


    //选择分享平台的界面
    fun shareDialog(process: (ShareType) -> Unit): AlertDialog? {
        // Shown before the layout is built and before the Activity check; that check dismisses it
        // again when it fails.
        val dialog: AlertDialog = AlertDialog.Builder(context, R.style.DialogTheme).show()

        val view = with(context) {

            UI {
                relativeLayout {

                    layoutParams = relativeLP(matchParent, height = percentHeight(0.178f))

                    linearLayout {

                        background = ContextCompat.getDrawable(hostContext, R.drawable.shape_share_bg)

                        // One icon per share target in this fixed order, each taking an equal
                        // weighted share of the row.
                        for (shareType in arrayOf(ShareType.WECHAT_MOMENT, ShareType.WECHAT_FRIEND, ShareType.QQ_FRIEND)) {

                            imageView(shareType.resId) {

                                // The ShareType rides on the view's tag; ZsxTipShareDialogClick
                                // also receives process and the dialog.
                                tag = shareType
                            }.lparams(percentWidth(0.11f), percentWidth(0.11f)) {

                                weight = 1f
                                gravity = Gravity.CENTER_VERTICAL
                            }.setOnClickListener(ZsxTipShareDialogClick(this, this@ZsxTip, process, dialog))
                        }

                    }.lparams(percentWidth(0.778f), percentHeight(0.103f)) {

                        addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                }
            }
        }

        val activity = context as? Activity
        // Unlike showCustomDialog, the dialog is already showing here, so a failed check has to
        // dismiss it as well as return null.
        if (activity != null && (activity.isFinishing || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed))) { dialog.dismiss(); return null }

        with(dialog) {
            setContentView(view.view)
            window?.apply {
                setGravity(Gravity.BOTTOM)
                setWindowAnimations(R.style.expandAnimation)
                val lp = attributes
                // Window size uses the same percentWidth(0.778f) and percentHeight(0.103f) values
                // as the inner row, so the window fits the rounded share bar, pinned to the
                // bottom.
                lp?.width = this@ZsxTip.percentWidth(0.778f)
                lp?.height = this@ZsxTip.percentHeight(0.103f)
                this@with.window?.attributes = lp
            }
        }

        return dialog
    }


    /**
     * Bottom sheet of selectable feedback chips with an optional 5-star rating. process receives
     * the same feedBackList, whose isSelected flags the chips flip in place, together with the
     * last rating, and only when the dialog is dismissed. needSubmit is not read in this method.
     */
    fun showFeedbackDialog(feedBackList: ArrayList<FeedBackInfo>, content: String, needRating: Boolean = false, needSubmit: Boolean = true, process: (feedbackInfos: ArrayList<FeedBackInfo>, score: Float) -> Unit): AlertDialog? {

        val dialog: AlertDialog = AlertDialog.Builder(context, R.style.DialogTheme).show()

        // Nullable because the rating listener is created before the FlexboxLayout exists; the
        // listener reads it only when a rating changes, after assignment.
        var resultContent: FlexboxLayout? = null
        // Stays 0 when needRating is false or the user never rates; process then receives 0f.
        var score = 0f

        val layout = with(context) {

            UI {

                verticalLayout {
                    backgroundColor = Color.WHITE

                    textView(context.getString(R.string.feed_notification)) {

                        textColorResource = R.color.appTextColorPrimary

                        TextStyler.style(this, TextSize.BIG)
                        gravity = Gravity.CENTER
                    }.lparams(wrapContent, wrapContent) {
                        verticalMargin = percentHeight(0.016f)
                        gravity = Gravity.CENTER_HORIZONTAL
                    }

                    view {
                        backgroundColorResource = R.color.colorLineGray
                    }.lparams(matchParent, DimenHelper.px(2))

                    // The rating bar starts empty, cannot be cleared or changed by swiping, and
                    // drives which chips are listed.
                    if (needRating) {

                        ankoView({ ScaleRatingBar(it) }, 0) {

                            numStars = 5
                            rating = 0.0f

                            isScrollable = false
                            isClearRatingEnabled = false

                            setEmptyDrawableRes(R.drawable.ic_windows_evaluate_normal_star)
                            setFilledDrawableRes(R.drawable.ic_windows_evaluate_selected_star)

                            // Each rating change rebuilds the chips from scratch, so earlier chip
                            // views are dropped while their isSelected flags in feedBackList
                            // remain and still reach process.
                            setOnRatingChangeListener { _, rate ->
                                score = rate
                                resultContent?.let { flexbox ->
                                    flexbox.removeAllViews()
                                    // Example: rating 5 leaves the chip area empty; rating 3 shows
                                    // every entry of feedBackList, not only the goodFeed ones.
                                    addFeedbackOptions(flexbox, if (rate == 5f) arrayListOf() else feedBackList)
                                }
                            }

                        }.lparams {
                            gravity = Gravity.CENTER_HORIZONTAL
                            topMargin = percentHeight(0.01f)
                        }
                    }


                    textView(content) {
                    }.lparams(wrapContent, wrapContent) {
                        horizontalMargin = percentWidth(0.056f)
                        topMargin = percentHeight(0.01f)
                    }


                    // Starts with only the entries marked goodFeed; the rating bar and the "more"
                    // row later swap in other sets.
                    resultContent = ankoView({ FlexboxLayout(it) }, 0) {
                        flexWrap = FlexWrap.WRAP
                        alignContent = AlignContent.FLEX_START

                        //最开始添加评价好的一级反馈
                        val goodFeed = arrayListOf<FeedBackInfo>()
                        // Keeps the list's order; with no goodFeed entries the chip area starts
                        // empty.
                        feedBackList.forEach {

                            if (it.goodFeed) {
                                goodFeed.add(it)
                            }
                        }

                        addFeedbackOptions(this, goodFeed)

                    }.lparams(wrapContent, wrapContent) {
                        horizontalMargin = percentWidth(0.056f)
                        verticalMargin = percentHeight(0.01f)
                    }


                    textView(context.getString(R.string.feed_more)) {

                        textColorResource = R.color.appTextColorBlue

                        gravity = Gravity.CENTER_VERTICAL

                        backgroundColorResource = R.color.color_f9f9f8
                        setPadding(percentWidth(0.056f), 0, 0, 0)

                        // Shows the full list, whatever the current rating, replacing the chips
                        // that are there.
                        onWeakClick(context) {
                            resultContent?.let { flexbox ->
                                flexbox.removeAllViews()
                                addFeedbackOptions(flexbox, feedBackList)
                            }
                        }

                    }.lparams(matchParent, percentHeight(0.0578f))

                    //提交打分结果
                    ankoView({ StateButton(it) }, 0) {

                        assignNewId()

                        text = context.getString(R.string.Submit)
                        textColor = Color.WHITE
                        gravity = Gravity.CENTER

                        TextStyler.style(this, TextSize.SLIGHTLY_BIG)
                        setNormalTextColor(context.compatColor(R.color.colorWhite))
                        setPressedTextColor(context.compatColor(R.color.colorLightWhite))
                        setUnableTextColor(context.compatColor(R.color.colorWhite))

                        setUnableBackgroundColor(context.compatColor(R.color.alphColorPrimary))
                        setPressedBackgroundColor(context.compatColor(R.color.colorPrimary))
                        setNormalBackgroundColor(context.compatColor(R.color.colorPrimary))
                        setRadius(percentOfWidthRadius(0.006f))
                        // Submitting only dismisses; the dismiss listener set below is what calls
                        // process.
                        onWeakClick(context) {
                            dialog.dismiss()
                        }
                    }.lparams(matchParent, percentHeight(0.07f)) {
                        setPixelHorizontalMargin(percentWidth(0.0417f))
                        verticalMargin = percentHeight(0.018f)
                    }


                }
            }
        }

        return with(dialog) {

            // Set before the activity check, which drops it again before closing the dialog it refuses.
            setOnDismissListener { process(feedBackList, score) }

            val activity = this@ZsxTip.context as? Activity
            // Because process hangs on the dismiss listener, any dismissal that does not go
            // through the refusal path here reports, including back and outside taps allowed by
            // the default cancelable builder.
            if (activity != null && (activity.isFinishing || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed))) { setOnDismissListener(null); dismiss(); return null }

            // Set only after the check, so a refused dialog never inflates the feedback views into
            // its window.
            setContentView(layout.view)

            window?.apply {
                setGravity(Gravity.BOTTOM)

                setWindowAnimations(R.style.popupAnimation)
                val lp = attributes
                this@with.window?.attributes = lp

                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, as tall as the content,
                // on a transparent background so only the white layout shows.
                setLayout(-1, -2)
            }

            return dialog
        }
    }


    /**
     * Bottom sheet listing one row per ChoosePhotoType, each with icon, title, description and an
     * arrow; tapping a row dismisses and then calls process with that type. An empty list shows
     * only the two header lines.
     */
    fun showPhotoTypeDialog(photoTypes: ArrayList<ChoosePhotoType>, process: (ChoosePhotoType) -> Unit): AlertDialog? {

        val dialog: AlertDialog = AlertDialog.Builder(context, R.style.DialogTheme).show()

        val textViews = arrayListOf<TextView>()

        val layout = with(context) {

            UI {

                verticalLayout {
                    backgroundColor = Color.WHITE

                    textView(context.getString(R.string.scan_type)) {

                        paint.isFakeBoldText = true
                        textColorResource = R.color.appTextColorPrimary

                        TextStyler.style(this, TextSize.BIG)
                    }.lparams(wrapContent, wrapContent) {
                        leftMargin = percentWidth(0.0639f)
                        topMargin = percentHeight(0.016f)
                        gravity = Gravity.CENTER_VERTICAL
                    }

                    textView(context.getString(R.string.scan_type_desc)) {

                        textColorResource = R.color.colorLightGray

                        TextStyler.style(this, TextSize.SLIGHTLY_SMALL)
                    }.lparams(wrapContent, wrapContent) {
                        leftMargin = percentWidth(0.0639f)
                        verticalMargin = percentHeight(0.01f)
                        gravity = Gravity.CENTER_VERTICAL
                    }

                    // Each item's title and content are string resource IDs resolved here through
                    // getString.
                    photoTypes.forEachIndexed { index, item ->

                        linearLayout {

                            val icon = item.icon

                            imageView {
                                setImageResource(icon)
                            }.lparams(width = percentWidth(0.08f), height = percentWidth(0.08f)) {
                                leftMargin = percentWidth(0.0639f)
                                topMargin = percentHeight(0.0233f)
                                weight = 0f
                            }

                            verticalLayout {

                                textView(context.getString(item.title)) {

                                    TextStyler.style(this, TextSize.BIG)
                                    textColorResource = R.color.appTextColorPrimary

                                }

                                textView(context.getString(item.content)) {
                                    TextStyler.style(this, TextSize.SLIGHTLY_SMALL)
                                    textColorResource = R.color.colorLightGray

                                }
                            }.lparams(wrapContent, height = wrapContent) {
                                horizontalMargin = percentWidth(0.0417f)
                                topMargin = percentHeight(0.0233f)
                                bottomMargin = percentWidth(0.0366f)
                                weight = 1f
                            }

                            imageView {
                                setImageResource(R.drawable.ic_restore_icon_nextstep)
                            }.lparams(wrapContent, height = wrapContent) {
                                gravity = Gravity.CENTER_VERTICAL
                                weight = 0f
                                rightMargin = percentWidth(0.039f)
                            }

                            background = ContextCompat.getDrawable(hostContext, R.drawable.list_holder_bg)

                            // Dismiss comes first, so process runs while the dialog is closing and
                            // can open another dialog.
                            onWeakClick(context) {
                                dialog.dismiss()
                                process(item)
                            }

                        }.lparams(matchParent, wrapContent)

                        // Dividers go only between rows: 3 types give 2 dividers, and a single
                        // type gives none.
                        if (index < photoTypes.size - 1) {

                            view { backgroundColorResource = R.color.colorLineGray }.lparams(matchParent, height = DimenHelper.px(2))
                        }
                    }

                }
            }
        }

        return with(dialog) {


            val activity = this@ZsxTip.context as? Activity
            if (activity != null && (activity.isFinishing || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed))) { dialog.dismiss(); return null }

            setContentView(layout.view)

            window?.apply {
                setGravity(Gravity.BOTTOM)
                setWindowAnimations(R.style.popupAnimation)

                val lp = attributes
                this@with.window?.attributes = lp

                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setLayout(-1, -2)

            }

            return dialog
        }
    }

    //投诉
    fun complainDialog(process: () -> Unit): AlertDialog? {

        // Bottom sheet with a heading, a hours line, a tappable number row that calls process, and
        // a cancel row that only dismisses. Back or outside taps close it without calling process.
        val dialog = AlertDialog.Builder(context, R.style.DialogTheme).show()

        val view = with(context) {

            UI {

                relativeLayout {

                    layoutParams = relativeLP(matchParent, wrapContent) //只会占用子 View的高度


                    verticalLayout {
                        backgroundColorResource = R.color.colorWhite
                        gravity = Gravity.CENTER_HORIZONTAL

                        textView(context.getString(R.string.Complaint_Phone_Number)) {

                            TextStyler.style(this, TextSize.MID_BIG)
                            textColorResource = R.color.appTextColorPrimary
                            gravity = Gravity.CENTER
                        }.lparams(matchParent, wrapContent) {

                            setPixelTopMargin(40)
                        }


                        //工作时间
                        textView(context.getString(R.string.Working_hours)) {

                            TextStyler.style(this, TextSize.NORMAL)
                            textColorResource = R.color.colorLightGray
                            gravity = Gravity.CENTER
                        }.lparams(matchParent, wrapContent) {

                            setPixelTopMargin(20)
                            setPixelBottomMargin(20)
                        }


                        view { backgroundColorResource = R.color.colorLineGray }
                                .lparams(matchParent, DimenHelper.px(2)) {
                                    setPixelHorizontalMargin(60)
                                }



                        //投诉按钮
                        textView(context.getString(R.string.Working_Phone_Number)) {

                            TextStyler.style(this, TextSize.MID_BIG)
                            textColorResource = R.color.colorPrimary
                            gravity = Gravity.CENTER

                            // process runs only from this row and after dismissal.
                            setOnClickListener {
                                dialog.dismiss()
                                process()
                            }
                        }.lparams(matchParent, wrapContent) {

                            setPixelTopMargin(60)
                            setPixelBottomMargin(60)
                        }

                        view { backgroundColorResource = R.color.colorLineGray }
                                .lparams(matchParent, DimenHelper.px(2)) {
                                    setPixelHorizontalMargin(60)
                                }


                        //取消
                        textView(context.getString(R.string.cancel)) {

                            TextStyler.style(this, TextSize.MID_BIG)
                            textColorResource = R.color.colorPrimary
                            gravity = Gravity.CENTER

                            setOnClickListener {
                                dialog.dismiss()
                            }
                        }.lparams(matchParent, wrapContent) {

                            setPixelTopMargin(40)
                            setPixelBottomMargin(40)
                        }


                    }
                }
            }
        }

        return with(dialog) {

            val activity = this@ZsxTip.context as? Activity
            if (activity != null && (activity.isFinishing || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed))) { dialog.dismiss(); return null }

            setContentView(view.view)



            window?.apply {
                setGravity(Gravity.BOTTOM)

                setWindowAnimations(R.style.popupAnimation)
                val lp = attributes
                this@with.window?.attributes = lp

                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Full width and wrap height at the bottom, the same window setup as the other
                // bottom sheets.
                setLayout(-1, -2)

            }
            return dialog
        }
    }

    /**
     * Compresses every file in selectPics, showing progress and the space saved, and calls process
     * once the dialog is dismissed for any reason: stop, back after completion or error, or the
     * refusal path.
     */
    fun showCompressDialog(selectPics: ArrayList<ScanFile>, process: () -> Unit): AlertDialog? {

        lateinit var compressingLayout: LinearLayout
        lateinit var stopCompressBtn: TextView
        lateinit var progressBar: ProgressBar
        lateinit var currentIndexLabel: TextView
        lateinit var totalIndexLabel: TextView
        lateinit var compressDescLabel: TextView
        lateinit var successLabelView: TextView

        // Running total of bytes saved, summed across callbacks; it can go down when a compressed
        // file is larger than its source.
        var savedSize: Long = 0

        // lateinit because the stop button's click handler is built before the builder exists; it
        // is assigned further down in this method before launch, before any click can be handled.
        lateinit var builder: Photocompress.CompressBuilder

        fun generateCmpDialog() = AlertDialog.Builder(context, R.style.DialogTheme).show()

        val dialog = generateCmpDialog()

        val layout = with(context) {

            UI {

                relativeLayout {

                    background = ContextCompat.getDrawable(hostContext, R.drawable.shape_bg_white)
                    layoutParams = relativeLP(matchParent, height = wrapContent)

                    compressingLayout = verticalLayout {
                        gravity = Gravity.CENTER_HORIZONTAL

                        linearLayout {

                            gravity = Gravity.CENTER_VERTICAL

                            progressBar = horizontalProgressBar {
                                layoutParams = linearLP(matchParent, height = percentHeight(0.014f))
                                // The progress drawable comes from the current Activity; with
                                // none, the bar keeps its default look.
                                actManager.currentActivity()?.let {

                                    progressDrawable = ContextCompat.getDrawable(it, R.drawable.progress_bar_layer_list)
                                }
                                // With max 100, progress is set as a percentage of the files done.
                                max = 100
                            }.lparams(width = 0, weight = 1f) {
                                leftMargin = percentWidth(0.033f)
                                rightMargin = percentWidth(0.033f)
                            }


                            textView(context.getString(R.string.In_compression)) {

                                TextStyler.style(this, TextSize.NORMAL)
                                textColorResource = R.color.appTextColorPrimary

                            }.lparams(wrapContent, wrapContent) {
                                rightMargin = percentWidth(0.028f)
                            }

                        }.lparams(matchParent, wrapContent) {
                            topMargin = percentHeight(0.061f)
                            bottomMargin = percentHeight(0.031f)
                        }

                        linearLayout {

                            currentIndexLabel = textView {
                                TextStyler.style(this, TextSize.NORMAL)
                                textColorResource = R.color.colorPrimary
                            }

                            totalIndexLabel = textView {
                                TextStyler.style(this, TextSize.NORMAL)
                                textColorResource = R.color.appTextColorDarkBlack
                            }

                        }.lparams(wrapContent, wrapContent)


                        compressDescLabel = textView {
                            TextStyler.style(this, TextSize.NORMAL)
                            textColorResource = R.color.colorLightGray
                        }.lparams(wrapContent, wrapContent) {
                            topMargin = percentHeight(0.016f)
                        }


                        view { backgroundColorResource = R.color.colorLineGray }
                                .lparams(matchParent, DimenHelper.px(2)) {
                                    topMargin = percentHeight(0.038f)
                                    horizontalMargin = percentWidth(0.036f)
                                }

                        stopCompressBtn = textView {

                            text = context.getString(R.string.Stop_compression)
                            TextStyler.style(this, TextSize.BIG)
                            textColorResource = R.color.colorPrimary
                            gravity = Gravity.CENTER

                            // Cancelling the builder ends in onCanceled, which dismisses the
                            // dialog.
                            onSingleClick {
                                builder.cancel()
                            }
                        }.lparams(matchParent, height = percentHeight(0.07f).let { if (it > 0) DimenHelper.px(it) else it })


                    }.lparams(matchParent, wrapContent)


                    // A sibling of the progress block in the RelativeLayout, centered over it;
                    // onComplete shows it and hides the progress block, which keeps INVISIBLE and
                    // so holds the dialog's height.
                    successLabelView = textView {

                        visibility = View.GONE

                        TextStyler.style(this, TextSize.BIG)
                        textColorResource = R.color.appTextColorPrimary

                        setLeftDrawable(R.drawable.ic_compressin_icon_nor_check, percentWidth(0.029f))

                    }.lparams(wrapContent, wrapContent) {

                        addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                }
            }
        }

        return with(dialog) {

            val activity = this@ZsxTip.context as? Activity
            if (activity != null && (activity.isFinishing || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed))) { dialog.dismiss(); return null }

            setContentView(layout.view)

            // Back and outside taps cannot close the dialog while compression runs. This is lifted
            // in onComplete and onError.
            setCancelable(false)
            // Every dismissal path goes through here, so process runs exactly once per dismissal,
            // including the refusal path that dismisses before this listener exists.
            setOnDismissListener { process() }

            window?.apply {
                setGravity(Gravity.CENTER)
                setWindowAnimations(R.style.popupAnimation)
                val lp = attributes
                this@with.window?.attributes = lp
            }

            // Starts as "0/N", for example "0/4" for four photos.
            currentIndexLabel.text = 0.toString()
            totalIndexLabel.text = "/" + selectPics.size.toString()

            val compressDirPath = FileUtils.externalFilesDir(this@ZsxTip.context).absolutePath
            val files = arrayListOf<File>()
            // files keeps the order of selectPics, so the index from the listener maps back to
            // files[index].
            selectPics.forEach { files.add(it.scanFile) }

            // Quality 100 is passed to setCompressQuality, and results are written under the app's
            // external files directory before being copied over the originals.
            builder = Photocompress.with(this@ZsxTip.actManager.currentActivity()).load(files).setCompressQuality(100).setTargetDir(compressDirPath)
            builder.onCompressed(object : CompressListener {
                override fun onCompressed(file: File?, index: Int) {

                    // index is 0-based. Example: index 2 of 5 files gives label 3 and progress 3 /
                    // 5 * 100 = 60.
                    val currentIndex = index + 1
                    currentIndexLabel.text = currentIndex.toString()
                    progressBar.progress = (currentIndex.toFloat() / selectPics.size * 100).toInt()

                    file?.run {
                        // Taken before replaceWithCompressed, because afterwards files[index]
                        // points at a file that already holds the compressed bytes and the
                        // difference would be 0.
                        savedSize += files[index].length() - length()

                        compressDescLabel.text = this@ZsxTip.context.getString(R.string.Compressed) + formatSize(savedSize, 1)
                        // Overwrites the source photo at its original path and removes the
                        // temporary compressed file.
                        replaceWithCompressed(this, files[index].absolutePath)
                    }
                }

                override fun onComplete() {
                    // Hides the progress block and the stop button, shows the total saved and lets
                    // back or an outside tap close the dialog, which then calls process.
                    stopCompressBtn.visibility = View.GONE
                    compressingLayout.visibility = View.INVISIBLE

                    successLabelView.visibility = View.VISIBLE
                    successLabelView.text = String.format(this@ZsxTip.context.getString(R.string.Saved_space_for_you), formatSize(savedSize, 1))

                    setCancelable(true)
                }

                // Stopped: the dialog closes, and process shows what was compressed so far.
                override fun onCanceled() {
                    dismiss()
                }

                override fun onError(e: Throwable) {
                    // The dialog stays open with whatever progress was shown; closing it is left
                    // to the user, and that dismissal calls process.
                    setCancelable(true)
                }

                override fun onStart() {

                }
            })
            // Started only after the listener is attached, so no callback can be missed.
            builder.launch()

            // Returned while compression is still running; the caller learns about completion only
            // through process.
            return dialog
        }
    }


    /**
     * This overwrites the file at originPath with toSave's contents, then deletes toSave. The
     * original is kept as the backup until a whole copy is in place, and comes back if the copy fails.
     */
    fun replaceWithCompressed(toSave: File, originPath: String) {

        // originPath is expected to be the photo being replaced; toSave is a separate compressed
        // file that is deleted at the end either way.
        val origin = File(originPath)
        // Read before the rename, so it is the original size that goes to the analysis record.
        val prevSize = origin.length()
        // The backup sits in the same directory under a millisecond timestamp name with a .jpg
        // suffix, so the rename stays within the same directory.
        val backupPath = origin.parent + "/" + System.currentTimeMillis() + ".jpg"
        val backup = File(backupPath)

        // keep the original aside until the compressed copy is in place
        origin.renameTo(backup)

        // Writes the compressed bytes to the original path, which is free after the rename.
        StorageHelper.copyFile(toSave, File(originPath))

        // The backup is deleted only once a whole copy of the compressed file is at the original's
        // path; otherwise it is moved back.
        if (backup.exists()) {
            // The length comparison is the test for a whole copy: a short or missing file at
            // originPath brings the backup back by rename.
            if (toSave.exists() && origin.length() == toSave.length()) backup.delete() else backup.renameTo(origin)
        }
        // Logs the path with its size before and the compressed size; this runs whether the backup
        // was kept or restored.
        getAnalysisRecorder().insertRecord(BralarexTable.PHOTO_COMPRESS, originPath, prevSize, toSave.length())

        // Removes the compressed temporary file from the target directory once its bytes are at
        // originPath or the original is back.
        toSave.delete()
    }


    /**
     * Appends one toggle chip per entry to layout without clearing it, so callers remove old views
     * first or chips repeat. The selected state lives in each FeedBackInfo, so rebuilding chips
     * shows earlier choices again.
     */
    fun addFeedbackOptions(layout: FlexboxLayout, feedBackInfos: List<FeedBackInfo>) {
        feedBackInfos.forEachIndexed { index, feedBackInfo ->

            layout.apply {

                radioButton(feedBackInfo.content) {

                    // The view mirrors the model flag, and the selector background draws the
                    // selected look from it.
                    isSelected = feedBackInfo.isSelected
                    background = ContextCompat.getDrawable(hostContext, R.drawable.feed_selector)
                    // Hides the radio circle so the chip shows only its background and text.
                    buttonDrawable = null
                    textColorResource = if (isSelected) R.color.appTextColorBlue else R.color.appTextColorPrimary

                    // Padding values are raw pixels, not scaled for density.
                    setPadding(40, 20, 40, 20)

                    // Flips the model first and copies the flag to the view, so the list handed to
                    // process holds the same state the user sees.
                    onWeakClick(context) {
                        feedBackInfo.isSelected = !feedBackInfo.isSelected
                        this@radioButton.isSelected = feedBackInfo.isSelected
                        this@radioButton.textColorResource = if (isSelected) R.color.appTextColorBlue else R.color.appTextColorPrimary
                    }


                }.layoutParams = FlexboxLayout.LayoutParams(wrapContent, wrapContent).apply {

                    // Right and top margins space the chips as FlexboxLayout wraps them into rows.
                    rightMargin = percentWidth(0.0278f)
                    topMargin = percentHeight(0.0141f)
                }

            }
        }
    }

}
