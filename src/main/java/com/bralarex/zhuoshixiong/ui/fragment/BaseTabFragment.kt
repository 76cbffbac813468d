/*
 * Abstract tab-screen base. getCustomContent builds an Anko linear layout holding whatever the end
 * and start builders add, then a fixed-mode white TabLayout tinted with two lazily read colors,
 * and then calls attach() on the element from createFragmentElement. Page changes arrive in
 * onPageSelected, which looks the page up in mAdapter and calls onVisible when it is a KFragment.
 * mAdapter must be assigned before the first page change, and tabLayout exists only after the
 * returned block has run.
 */
package com.bralarex.zhuoshixiong.ui.fragment

import android.graphics.Color
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.api.internal.UserDaoProvider
import app.core.common.ui.click.FragmentElement
import app.ui.util.ColorHelper
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.adapter.CommonPageAdapter
import com.google.android.material.tabs.TabLayout
import com.quanelia.klib.view.KFragment
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.internals.AnkoInternals

abstract class BaseTabFragment : BaseNavFragment(), ViewPager.OnPageChangeListener,
    TabLayout.OnTabSelectedListener, UserDaoProvider {


    lateinit var mAdapter: CommonPageAdapter

    open var pagingEnabled = false

    /**
     * Both colors are read on first use, which needs hostContext(). They feed the tab indicator
     * and the tab text colors.
     */
    val tabNormalColor: Int by lazy { ColorHelper.getColor(hostContext(), R.color.colorLightGray) }
    val tabPressColor: Int by lazy { ColorHelper.getColor(hostContext(), R.color.colorPrimary) }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }


    override fun onPageSelected(position: Int) {
        //开启时仅在已登录的情况下通知所选页面
        if ((pagingEnabled && createUserDao().isLoggedIn()) || !pagingEnabled) {
            val fragment = mAdapter.getItem(position)
            (fragment as? KFragment)?.onVisible()
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
    }


    lateinit var fragmentElement: FragmentElement
    /** Added below the start and end views, for attach() to wire to the pages. */
    lateinit var tabLayout: TabLayout
    abstract fun createFragmentElement(): FragmentElement

    override fun getCustomContent(): (_LinearLayout.() -> Unit) {
        // The element is created outside the block, so fragmentElement is set before the block
        // runs. tabLayout is set inside the block just before attach().
        this.fragmentElement = createFragmentElement()
        return {
            //root
            backgroundColor = ColorHelper.getColor(hostContext(), R.color.defaultBlankColor)
            // The View each builder returns is discarded. Only views the builder adds to this
            // layout appear, and the end builder runs first.
            createEndView()(this)
            createStartView()(this)
            tabLayout = TabLayout(AnkoInternals.wrapContextIfNeeded(context,0)).apply {
                setSelectedTabIndicatorColor(tabPressColor)
                setBackgroundColor(Color.WHITE)
                tabMode = TabLayout.MODE_FIXED
                setTabTextColors(tabNormalColor, tabPressColor)
            }
            AnkoInternals.addView(this, tabLayout)
            fragmentElement.attach()
        }
    }


    open fun createStartView(): (_LinearLayout.() -> View?) {
        return { null }
    }

    open fun createEndView(): (_LinearLayout.() -> View?) {
        return { null }
    }

}
