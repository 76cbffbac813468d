/*
 * Builds a screen with a bottom tab strip and one fragment per tab. contentBuilder gets the
 * TabItem list from createTabs and pins the strip to the bottom with a container above it. It adds
 * every tab fragment to that container, then initTabs hides all but the first and selects it
 * through switchTab. switchTab restyles the tabs, hides the previous fragment and shows the new
 * one. currentTab is shared with onResume, which calls onShow again on the visible fragment.
 * createView must run before updateSelection, because it assigns the lateinit views.
 */
package com.bralarex.zhuoshixiong.ui

import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import app.ui.util.ActivityRefs
import app.ui.util.assignNewId
import app.ui.util.colorOf as color
import app.ui.util.percentWidth as fractionPx
import app.ui.util.onMyClick as onThrottledClick
import app.ui.util.FontSizeResolver
import app.ui.util.TextSize
import com.bralarex.photo.R
import com.quanelia.klib.view.KFragment
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.above
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

abstract class BaseTabAct protected constructor() : BaseNavAct("", false){
    lateinit var tabLayout: LinearLayout

    private var currentTab: TabItem? = null

    lateinit var tabs: List<TabItem>

    /**
     * Setting this suppresses the onShow call for one resume only.
     */
    var skipResume = false

    override fun onResume() {
        super.onResume()
        if(!skipResume) {
            if (currentTab != null && currentTab?.fragment != null) {
                currentTab?.fragment?.onShow()
            }
        }
        // Cleared on every resume, so a set flag never carries over to a later resume.
        skipResume = false
    }

    fun onRootLayoutReady(rootView: RelativeLayout?) {

    }

    override fun contentBuilder(): _LinearLayout.() -> Unit {
        // Runs when contentBuilder itself is called, before the returned builder runs, so tabs is
        // ready for the strip and the fragment transaction.
        tabs = createTabs()

        return {
            val rootView = relativeLayout {
                tabLayout = linearLayout{
                    assignNewId()
                    backgroundResource = R.drawable.tabbar_bg

                    tabs.forEach {
                        // Each createView assigns that item's imgView and titleView, which
                        // switchTab needs through updateSelection.
                        it.createView().invoke(this)
                    }

                }.lparams(width = matchParent, height = wrapContent){
                    alignParentBottom()
                }

                val tabContainer = relativeLayout{
                    assignNewId()
                }.lparams(width = matchParent, height = matchParent){
                    above(tabLayout)
                }

                // All fragments stay added to the same container, and tab changes only hide and
                // show them.
                fragmentTransaction { opt ->
                        tabs.forEach { item->
                            opt.add(tabContainer.id, item.fragment)
                        }
                }
            }.lparams(width = matchParent, height = matchParent){

            }
            onRootLayoutReady(rootView)

            // Runs after the layout and the add transaction are set up, so the fragments it hides
            // and shows have already been added.
            initTabs(tabs)
        }
    }

    abstract fun onTabSelected(index: Int)

    abstract fun createTabs(): List<TabItem>

    fun switchTab(trans: FragmentTransaction,  showFragment: TabItem) {
        // This runs before the equality check, so reselecting the current tab still restyles its
        // icon and label. The tab left behind goes back to its normal look.
        showFragment.updateSelection(showFragment.index)
        currentTab?.updateSelection(showFragment.index)

        // Reselecting the shown tab stops here: nothing is hidden or shown, and onShow is not
        // called again.
        if (currentTab == showFragment) return

        if (currentTab != null) {
            currentTab?.fragment?.onHide()
            trans.hide(currentTab!!.fragment)
        }

        currentTab = showFragment
        trans.show(showFragment.fragment)
        // onShow is not called inside the transaction but passed to runDelayed with this activity
        // and 500.
        ActivityRefs.runDelayed(this,500){
            showFragment.fragment.onShow()
        }
    }

    fun initTabs(fragments: List<TabItem>) {
        // With an empty list nothing is selected and currentTab stays null, so onResume notifies
        // no fragment.
        if (fragments.size > 0) {
            fragmentTransaction { trans ->
                fragments.forEachIndexed { index, tabItem ->
                    if (index != 0) {

                        trans.hide(tabItem.fragment)
                    }
                }
                // Going through switchTab sets currentTab and applies the selected style.
                // onTabSelected(0) then tells the subclass.
                switchTab(trans,fragments[0])
                onTabSelected(0)
            }
        }
    }

    /**
     * Holds one tab's settings, fragment and views. Selection styling compares the index field,
     * not the item's position in the list.
     */
    class TabItem{
        var index: Int = 0
        lateinit var label: String
        var selectedIconRes: Int = 0
        var normalIconRes: Int = 0
        lateinit var onClick: (TabItem)->Unit
        lateinit var fragment: KFragment

        /**
         * The icon starts with normalIconRes at fractionPx(0.10f) by fractionPx(0.08f). Both icon
         * and label forward clicks to onClick. Weight 1f gives each tab an equal share of the
         * strip.
         */
        fun createView(): _LinearLayout.()->Unit = {
            val iconRes = normalIconRes
            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                backgroundResource = R.drawable.list_holder_bg
                imgView = imageView {
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    onThrottledClick {
                        onClick(this@TabItem)
                    }
                    setImageResource(iconRes)
                }.lparams(width = fractionPx(0.10f), height = fractionPx(0.08f))
                titleView = textView {
                    textColor = Color.parseColor("#a2a2a2")
                    textSize = FontSizeResolver.resolve(TextSize.SLIGHTLY_SMALL)
                    onThrottledClick {
                        onClick(this@TabItem)
                    }
                    text = label
                }.lparams(width = wrapContent, height = wrapContent){

                }

            }.lparams(width = matchParent, height = matchParent, weight = 1f){

            }
        }

        lateinit var titleView: TextView

        lateinit var imgView: ImageView

        /**
         * If currentIndex is 2, the item with index 2 gets selectedIconRes and colorPrimary. Every
         * other item gets normalIconRes and the grey it started with.
         */
        fun updateSelection(currentIndex: Int){
            if(currentIndex == index){
                imgView.imageResource = selectedIconRes
                titleView.textColor = titleView.context.color(R.color.colorPrimary)
            }else{
                imgView.imageResource = normalIconRes
                titleView.textColor = Color.parseColor("#a2a2a2")
            }

        }
    }
}
