// Stands in for Anko's support-v4 DSL (org.jetbrains.anko.support.v4), not served for AndroidX:
// builds the androidx SwipeRefreshLayout, ViewPager and DrawerLayout, and Fragment helpers.
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoContextImpl
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.wrapContent

open class _DrawerLayout(ctx: Context) : DrawerLayout(ctx) {
    /**
     * Only the width-and-height form exists here, while Anko makes an lparams for each
     * DrawerLayout.LayoutParams constructor, such as the one that also takes a gravity.
     */
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                                    init: DrawerLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = DrawerLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

inline fun ViewManager.swipeRefreshLayout(init: SwipeRefreshLayout.() -> Unit = {}): SwipeRefreshLayout =
    ankoView(::SwipeRefreshLayout, 0, init)

inline fun ViewManager.viewPager(init: ViewPager.() -> Unit = {}): ViewPager = ankoView(::ViewPager, 0, init)

inline fun Activity.drawerLayout(init: _DrawerLayout.() -> Unit = {}): DrawerLayout = ankoView(::_DrawerLayout, 0, init)

// The context is the fragment's activity and the owner the fragment.
inline fun Fragment.UI(init: AnkoContext<Fragment>.() -> Unit): AnkoContext<Fragment> =
    AnkoContextImpl(requireActivity(), this, false).apply(init)

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)
