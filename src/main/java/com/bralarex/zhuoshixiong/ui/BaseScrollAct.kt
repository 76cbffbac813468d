/*
 * Builds the screen as a relative layout that holds optional top and bottom views around a
 * swipe-refresh layout, which wraps a scroll view around the content column. Subclasses plug in by
 * overriding the create factories, which by default build nothing or return null, and the scroll
 * view hooks. After the tree is built, the super-layout step runs, the content visibility and
 * refresh switch follow isPullEnabled, and onLoadMode(FIRST) starts loading. Pulling to refresh
 * later calls onLoadMode(PULL).
 */
package com.bralarex.zhuoshixiong.ui

import android.view.View
import android.widget.ScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.auth.prompt.LoadMode
import app.ui.util.assignNewId
import com.bralarex.photo.R
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.above
import org.jetbrains.anko.below
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.support.v4.swipeRefreshLayout
import org.jetbrains.anko.verticalLayout


open class BaseScrollAct<T> protected constructor() :BaseNavAct("", false) {
    /**
     * Off by default; subclasses may set this or override isPullEnabled instead.
     */
    var pullEnabled = false


    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    open fun isPullEnabled(): Boolean {
        return pullEnabled
    }

    open fun createContentInit(): _LinearLayout.() -> Unit {
        return EmptyContentInit
    }

    open fun createTopLayout(): _RelativeLayout.() -> View? {
        return NoTopLayout
    }

    open fun createBottomLayout(): _RelativeLayout.() -> View? {
        return NoBottomLayout
    }

    open fun createSuperInit(): _RelativeLayout.() -> Unit {
        return EmptySuperInit
    }

    /**
     * Stays null when the factory returns null, as the default factories do.
     */
    var topLayout: View? = null
    var bottomLayout: View? = null

    lateinit var contentLayout: _LinearLayout


    lateinit var superLayout:_RelativeLayout

    override fun getContentBuilder(): _LinearLayout.() -> Unit {
            return {
                relativeLayout {
                    superLayout = this
                    topLayout = createTopLayout().invoke(this)
                    // The below and above rules on the refresh layout refer to these views by id.
                    topLayout?.assignNewId()
                    // INVISIBLE still keeps the view's space, so the refresh layout is positioned
                    // around it while it is hidden.
                    topLayout?.visibility = View.INVISIBLE
                    bottomLayout = createBottomLayout().invoke(this)
                    bottomLayout?.assignNewId()
                    bottomLayout?.visibility = View.INVISIBLE

                    swipeRefreshLayout = swipeRefreshLayout {

                        setColorSchemeResources(R.color.colorPrimary)
                        scrollView {
                            // This runs before the content column is added, and
                            // onScrollViewCreated runs after it.
                            onScrollViewAttached(this)

                            verticalLayout {
                                contentLayout = this
                                createContentInit().invoke(this)

                            }.lparams(width = matchParent, height = matchParent)
                            onScrollViewCreated(this@scrollView)
                        }
                        setOnRefreshListener {
                            onLoadMode(LoadMode.PULL)
                        }

                    }.lparams(width = matchParent, height = matchParent) {
                        // A rule is added only for a view that exists; with neither view, the
                        // refresh layout fills the whole parent.
                        if (topLayout != null) {
                            below(topLayout!!)
                        }
                        if (bottomLayout != null) {
                            above(bottomLayout!!)
                        }
                    }
                }.lparams(width = matchParent,height = matchParent)
                // Runs after the whole tree is built, so superLayout, contentLayout and the
                // refresh layout are all assigned by then.
                createSuperInit().invoke(superLayout)
                // With pull enabled, the content starts INVISIBLE and refresh is enabled; with it
                // disabled, the content is visible and refresh is off.
                contentLayout.visibility = if (isPullEnabled()) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }

                swipeRefreshLayout.setEnabled(isPullEnabled())
                // Comes last, so the lateinit layouts exist before any load handler touches them.
                onLoadMode(LoadMode.FIRST)

            }
        }

    // Called with FIRST once the layout is built and with PULL on swipe refresh.
    open fun onLoadMode(mode: LoadMode) {
        if (!isPullEnabled()) {

        }
    }

    fun onScrollViewCreated(view: ScrollView) {}


    open fun onScrollViewAttached(sView: ScrollView) {

    }




}
