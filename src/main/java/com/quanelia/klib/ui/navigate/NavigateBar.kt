/*
 * Lays out a title bar on a RelativeLayout from three children added in the init block: a
 * horizontal row of left buttons pinned to the left edge, a single-line title centred in the bar,
 * and a horizontal row of action views pinned to the right edge. Each add method creates or takes
 * a view, sets its click listener and appends it to one row at the bar's full height, so buttons
 * appear in the order they were added. The title text and colour are read and written straight on
 * the inner TextView.
 */
package com.quanelia.klib.ui.navigate

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.util.TextSize
import app.ui.util.applyTextSize
import com.quanelia.klib.ui.pixelPadding

/**
 * Title bar: buttons on the left, a centred title and action buttons on the right.
 */
class NavigateBar(ctx: Context) : RelativeLayout(ctx) {
    /**
     * Only addLeftDefaultBtn adds to this row, and nothing here removes views from it.
     */
    private val leftLayout = LinearLayout(ctx)
    private val titleView = TextView(ctx)

    /** Holds the right-hand buttons. */
    val actionView = LinearLayout(ctx)

    init {
        addView(leftLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
            addRule(ALIGN_PARENT_LEFT)
        })
        titleView.setSingleLine()
        titleView.ellipsize = TextUtils.TruncateAt.END
        titleView.applyTextSize(TextSize.NAV_TITLE)
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(CENTER_IN_PARENT)
        })
        addView(actionView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
            addRule(ALIGN_PARENT_RIGHT)
        })
    }

    var title: CharSequence?
        get() = titleView.text
        set(value) {
            titleView.text = value
        }

    /**
     * The title property's own setter already compiles to setTitle(CharSequence), so this method
     * needs a different JVM name; Kotlin callers can use either one.
     */
    @JvmName("updateTitle")
    fun setTitle(title: CharSequence?) {
        this.title = title
    }

    var titleColor: Int
        get() = titleView.currentTextColor
        set(value) = titleView.setTextColor(value)

    @JvmName("updateTitleColor")
    fun setTitleColor(color: Int) {
        titleColor = color
    }

    /** [shadow] lifts the bar above the content below it. */
    fun setNavBgColor(color: Int, shadow: Boolean) {
        setBackgroundColor(color)
        // Elevation is in pixels, so 4 dp is scaled by density: on a screen with density 3.0 the
        // bar gets 12 px.
        elevation = if (shadow) 4 * resources.displayMetrics.density else 0f
    }

    fun addLeftDefaultBtn(iconRes: Int, onClick: (View) -> Unit): ImageView {
        val button = ImageView(context)
        button.setImageResource(iconRes)
        button.scaleType = ImageView.ScaleType.CENTER_INSIDE
        button.pixelPadding(40, 0, 40, 0)
        button.setOnClickListener(onClick)
        leftLayout.addView(button, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        return button
    }

    /** [size] is in sp. */
    fun addRightTxt(text: String, color: Int, size: Float, onClick: (View) -> Unit): TextView {
        val button = TextView(context)
        button.text = text
        button.setTextColor(color)
        // TextView's textSize setter takes sp, so the text also scales with the user's font size
        // setting.
        button.textSize = size
        button.gravity = Gravity.CENTER_VERTICAL
        button.pixelPadding(40, 0, 40, 0)
        // Goes through addRightBtn so a text button gets the same listener handling and
        // full-height layout params as any other right-hand view.
        addRightBtn(button, onClick)
        return button
    }

    fun addRightBtn(view: View, onClick: (View) -> Unit): View {
        view.setOnClickListener(onClick)
        actionView.addView(view, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        return view
    }

    /**
     * Clears only the action row; the left buttons and the title stay.
     */
    fun removeAllRightBtn() = actionView.removeAllViews()
}
