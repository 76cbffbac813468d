// Stands in for Anko's layout DSL (org.jetbrains.anko), not served for AndroidX: builds real views
// and adds them to the parent (or, on an Activity, sets them as its content view).
package org.jetbrains.anko

import android.app.Activity
import android.view.View
import android.view.ViewManager
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.view(init: View.() -> Unit = {}): View = ankoView(::View, 0, init)

inline fun ViewManager.textView(text: CharSequence? = null, init: TextView.() -> Unit = {}): TextView =
    ankoView(::TextView, 0) { setText(text); init() }

inline fun ViewManager.textView(text: Int, init: TextView.() -> Unit = {}): TextView =
    ankoView(::TextView, 0) { setText(text); init() }

inline fun ViewManager.button(text: CharSequence?, init: Button.() -> Unit = {}): Button =
    ankoView(::Button, 0) { setText(text); init() }

inline fun ViewManager.editText(init: EditText.() -> Unit = {}): EditText = ankoView(::EditText, 0, init)

inline fun ViewManager.radioButton(text: CharSequence?, init: RadioButton.() -> Unit = {}): RadioButton =
    ankoView(::RadioButton, 0) { setText(text); init() }

inline fun ViewManager.imageView(init: ImageView.() -> Unit = {}): ImageView = ankoView(::ImageView, 0, init)

inline fun ViewManager.imageView(imageResource: Int, init: ImageView.() -> Unit = {}): ImageView =
    ankoView(::ImageView, 0) { setImageResource(imageResource); init() }

inline fun ViewManager.horizontalProgressBar(init: ProgressBar.() -> Unit = {}): ProgressBar =
    ankoView({ ProgressBar(it, null, android.R.attr.progressBarStyleHorizontal) }, 0, init)

inline fun ViewManager.webView(init: WebView.() -> Unit = {}): WebView = ankoView(::WebView, 0, init)

inline fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout = ankoView(::_LinearLayout, 0, init)

inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
    ankoView(::_LinearLayout, 0) { orientation = LinearLayout.VERTICAL; init() }

inline fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit = {}): android.widget.RelativeLayout =
    ankoView(::_RelativeLayout, 0, init)

inline fun ViewManager.frameLayout(init: _FrameLayout.() -> Unit = {}): android.widget.FrameLayout =
    ankoView(::_FrameLayout, 0, init)

inline fun ViewManager.scrollView(init: _ScrollView.() -> Unit = {}): android.widget.ScrollView =
    ankoView(::_ScrollView, 0, init)

// On an Activity the built layout becomes its content view.
inline fun Activity.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
    ankoView(::_LinearLayout, 0) { orientation = LinearLayout.VERTICAL; init() }

inline fun Activity.relativeLayout(init: _RelativeLayout.() -> Unit = {}): android.widget.RelativeLayout =
    ankoView(::_RelativeLayout, 0, init)
