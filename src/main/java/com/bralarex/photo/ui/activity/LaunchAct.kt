/*
 * Shows the launch screen and then hands over to HomeAct. If the activity is a duplicate launcher
 * entry on an existing task, it closes at once. Otherwise it hides the navigation bar and builds a
 * white layout: a slogan and picture block, plus a logo and app-name row pinned to the bottom.
 * Only the slogan block fades in, from 0.1 to full opacity over two seconds. When the fade ends,
 * the activity starts HomeAct and finishes, so the timing of the fade sets how long the launch
 * screen stays up.
 */
package com.bralarex.photo.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.RelativeLayout
import app.api.internal.FileHost
import app.api.internal.UserDaoProvider
import app.ui.util.DimenHelper
import app.ui.util.Resolution
import app.ui.util.TextSize
import app.ui.util.applyTextSize as setSize
import app.ui.util.assignNewId
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.ui.ZsxAct
import com.quanelia.klib.ui.setPixelBottomMargin
import com.quanelia.klib.ui.setPixelHorizontalMargin
import com.quanelia.klib.ui.setPixelLeftMargin
import com.quanelia.klib.ui.setPixelRightMargin
import com.quanelia.klib.ui.setPixelTopMargin
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class LaunchAct : ZsxAct(), FileHost, UserDaoProvider {
    override val resolution = Resolution._1080P

    override fun initView(savedInstanceState: Bundle?) {
        applyLightStatusBar()
        // Launched again from the launcher while the app task already exists: just close
        if (!isTaskRoot) {
            val action = intent.action
            // Both the launcher category and ACTION_MAIN must match; any other intent that reaches
            // a non-root instance still shows the launch screen.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                finish()
                // Returning here skips the layout and the fade, whose end would otherwise start
                // HomeAct a second time.
                return
            }
        }
        val windowParams = window.attributes
        // Hides the navigation bar; the immersive flag lets it stay hidden until the user brings
        // it back.
        windowParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // Assigning the attributes back is what makes the window apply the changed flags.
        window.attributes = windowParams
        // Declared outside the builder so the animation code after the layout can reach the block
        // the builder creates.
        var sloganBlock: RelativeLayout? = null
        relativeLayout {
            backgroundColor = Color.WHITE
            // Kept in sloganBlock so only the slogan and picture fade in, not the logo row at the
            // bottom.
            sloganBlock = relativeLayout {
                val stringBuilder = StringBuffer()
                val tagStr: String = getString(R.string.Retrieve_photos_find_memories)
                // With "&", the text starts with three blank lines and breaks after each "&", so
                // "A&B" becomes "\n\n\nA&\nB"; without it, each character goes on its own line, so
                // "AB" becomes "A\nB\n".
                if (tagStr.contains("&")) {
                    stringBuilder.append("\n\n\n")
                    for (c in tagStr.toCharArray()) {//字符数组
                        if (TextUtils.equals("&", c.toString())) {
                            stringBuilder.append("&\n")
                        } else {
                            stringBuilder.append(c.toString())
                        }
                    }
                } else {
                    for (c in tagStr.toCharArray()) {
                        stringBuilder.append(c.toString() + "\n")
                    }
                }
                textView {
                    textColor = Color.BLACK
                    setSize(this, TextSize.ABNORMAL_BIG)
                    gravity = Gravity.CENTER
                    text = stringBuilder
                }.lparams(matchParent, wrapContent) {
                    centerHorizontally()
                    // Both the text and the picture are placed from the block's top by their
                    // margins (221 and 550), since neither is set below the other.
                    setPixelTopMargin(221)
                    setPixelHorizontalMargin(105)
                }
                imageView(R.drawable.default_bg_disable_picture ) {
                }.lparams(wrapContent, wrapContent) {
                    setPixelTopMargin(550)
                    setPixelLeftMargin(174)
                    setPixelRightMargin(147)
                }
            }.lparams(wrapContent, wrapContent)
            // The logo row sits directly in the outer layout, so it stays fully visible while the
            // slogan block fades.
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                imageView {
                    assignNewId(this)
                    setImageResource(R.drawable.default_icon_disable_logo)
                }.lparams(DimenHelper.width(120), DimenHelper.height(120)) {
                    setPixelRightMargin(30)
                }
                textView {
                    textColor = Color.BLACK
                    setSize(this, TextSize.NAV_TITLE)
                    setText(R.string.appName)
                }.lparams(wrapContent, wrapContent)
            }.lparams(wrapContent, wrapContent) {
                centerHorizontally()
                alignParentBottom()
                setPixelBottomMargin(80)
            }
        }
        // Opacity goes from 0.1 to 1.0 over 2000 ms, and fillAfter keeps the block fully opaque
        // after the animation ends rather than letting it drop back.
        val anim = AlphaAnimation(0.1f, 1.0f)
        anim.duration = 2000
        anim.fillAfter = true
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                startActivity<HomeAct>()
                // Finishing after HomeAct starts keeps Back from returning to the launch screen.
                finish()
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        // sloganBlock is assigned by the builder above, so the animation runs on the slogan block.
        sloganBlock?.startAnimation(anim)
    }
}
