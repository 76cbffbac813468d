/*
 * Builds a pull-to-refresh, paged list on a RelativeLayout, with optional top and bottom views, a
 * RecyclerView inside a SwipeRefreshLayout, and a centered placeholder for empty results. Callers
 * assign the creator lambdas and data callbacks, call initViews once to build the views, and then
 * call loadData. loadData fetches rows on a background coroutine, then hands them on the UI thread
 * to showData. showData creates the KAdapter on the first non-empty result, and later replaces or
 * appends rows. A scroll listener, attached once a footer cell is bound, calls
 * loadData(LoadMode.MORE) when the list settles on its last row and page reports another page.
 */
package com.bralarex.zhuoshixiong.ui.custom

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.CustomView.StateButton
import com.quanelia.klib.ui.adapter.HolderBo
import com.quanelia.klib.ui.adapter.KAdapter
import com.quanelia.klib.ui.adapter.KHolder
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.DefaultDispatcher
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch

import lib.app.core.list.widget.FootHolder
import app.auth.prompt.LoadMode
import app.auth.prompt.Page
import app.ui.util.FontSizeResolver
import app.ui.util.TextSize
import app.ui.util.applyTextSize
import app.ui.util.ColorHelper
import app.ui.util.assignNewId
import app.ui.util.dpToPx
import app.ui.util.percentHeight as heightPercent
import app.ui.util.runDelayed
import app.ui.util.percentWidth as widthPercent

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.above
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.support.v4.swipeRefreshLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * The type parameters are the row type T and the cell type CELL; noDataTip is the text shown by
 * the default empty layout.
 */
class ZSXListView<T, CELL: HolderBo> (context:Context, var noDataTip:String) : _RelativeLayout(context) {
    lateinit public var recyclerView: RecyclerView
    lateinit public var swipeRefreshLayout: SwipeRefreshLayout
    lateinit public var emptyLayout: ViewGroup
    lateinit public var emptyLabel: TextView
    lateinit public var emptyIcon:ImageView
    lateinit public var emptyButton: StateButton
    /**
     * Read only when the default empty-layout creator runs inside initViews, so set it before
     * initViews; when true, the placeholder is also placed below topLayout.
     */
    var emptyBelowTop = false

    //显示源数据
    var dataSource: Collection<T> = mutableListOf()
        get() = adapter?.sourceData ?: mutableListOf()
        set(value) { field = value }

    //自定义视图KAdapter
    var adapter: KAdapter<T, CELL>? = null

    //顶部和底部布局
    var topLayout: View? = null
    var bottomLayout: View? = null
    /**
     * Keeps setupScrollListener to a single listener, although bindData calls it for every bound
     * row.
     */
    private var scrollListenerAdded=false

    //是否允许拉拽刷新操作
    private var swipeEnabled=false

    //自定义顶部布局
    var topLayoutCreator: (_RelativeLayout.()-> View?)? = null
    //自定义底部布局
    var bottomLayoutCreator: (_RelativeLayout.()-> View?)? = null
    //自定义布局
    var customLayoutCreator: (_RelativeLayout.() -> Unit)? = null

    //点击事件
    var itemClick: ((b: T, i: Int)-> Unit)? = null
    //长按事件
    var itemLongClick: ((b: T, i: Int)-> Unit)? = null
    //item构造
    var itemConstructor: (()-> CELL)? = null
    //绑定数据到视图
    var bindData: ((b: CELL, t: T, i: Int)-> Unit)? = null
    //数据绑定后处理
    var post: ((md: LoadMode, bs: List<T>)-> Unit)? = null
    //数据加载前处理
    var pre: ((md: LoadMode)-> Boolean)? = null
    //加载数据请求
    var requestData: (suspend CoroutineScope.()-> List<T>)? = null
    //空数据时的处理
    var emptyProcess: (()-> Unit)? = null
    //RecyclerView初始化处理器
    var setupRecycleProcess: ((RecyclerView)-> Unit)? = {
        it.layoutManager = LinearLayoutManager(context)
        it.addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
            .color(resources.getColor(R.color.colorLineGray))
            .margin(widthPercent(0.05f))
            .size(1)
            .build())
    }
    /**
     * When set, loadData hands it the mode and a prepared Page and does nothing else: pre, the
     * loading guard, firstLoaded and requestData are all skipped.
     */
    var restProcess: ((mode: LoadMode, page: Page)-> Unit)? = null
    /**
     * Assigned in init and invoked once, with this view as receiver, by initViews.
     */
    var emptyLayoutCreator: RelativeLayout.() -> ViewGroup

    //---------------------计算属性
    val topL: View?
        get() = topLayout

    /**
     * Makes repeated FIRST loads no-ops after one completes; PULL and MORE loads ignore it.
     */
    private var firstLoaded = AtomicBoolean(false)
    /**
     * Set before the request starts and cleared on success or failure, so overlapping loads are
     * dropped rather than queued.
     */
    private var loading = AtomicBoolean(false)

    /**
     * loadData and the scroll listener only read it: hasNextPage decides footer loading, and limit
     * and total are copied into the Page given to restProcess.
     */
    var page = Page()

    //定义最后可见的Item数字，用于判断是否为数据列表的最后一个Item
    private var lastVisiblePosition: Int = -1

    /**
     * Redraws every row from the adapter's current data; it does nothing before the adapter
     * exists.
     */
    public fun refreshAdapter(){
        adapter?.notifyDataSetChanged()
    }

    /**
     * The top and bottom views are built first, because the swipe layout's below/above rules need
     * their ids. The empty layout comes after, so it sits later in child order and draws over the
     * list.
     */
    fun initViews() {
        //顶部视图
        topLayout = topLayoutCreator?.invoke(this)
        // assignNewId gives the view an id, which the RelativeLayout below/above rules need in
        // order to reference it.
        topLayout?.assignNewId()
        //底部视图
        bottomLayout = bottomLayoutCreator?.invoke(this)
        bottomLayout?.assignNewId()

        swipeRefreshLayout = swipeRefreshLayout{
            setColorSchemeResources(R.color.colorPrimary)
            recyclerView = recyclerView {
                backgroundColor = ColorHelper.getColor(context, R.color.defaultBlankColor)
                setupRecycleProcess?.invoke(this)
            }
            // A pull gesture reloads from page 1, because loadData only raises the page number for
            // MORE.
            setOnRefreshListener {
                loadData(LoadMode.PULL)
            }
        }.lparams(width = matchParent, height = matchParent){
            // Without top or bottom views, the swipe layout fills the whole parent.
            if (topLayout != null){
                below(topLayout!!)
            }
            if (bottomLayout != null) {
                above(bottomLayout!!)
            }
        }
        emptyLayout = emptyLayoutCreator.invoke(this)

        if(customLayoutCreator != null) {
            customLayoutCreator!!.invoke(this)
        }

        // The creators are single-use; they are cleared so that their captured lambdas are
        // released after the views are built.
        topLayoutCreator = null
        bottomLayoutCreator = null
        setupRecycleProcess = null
        // After initViews, the creator is one that makes a blank LinearLayout without adding it to
        // this view.
        emptyLayoutCreator = EmptyLayoutCreator.DEFAULT
        customLayoutCreator=null
    }
    /**
     * After this, loadData without restProcess stops at the pre check, because a null pre counts
     * as false. A new adapter would also throw when it constructs a cell.
     */
    fun resetCallbacks() {
        itemConstructor = null
        itemClick = null
        bindData=null
        pre = null
        post = null
        requestData=null
        restProcess = null
        emptyProcess = null
    }
    /**
     * Only a bound cell that is a FootHolder installs the listener, so lists whose cells are not
     * FootHolders never load more pages by scrolling.
     */
    private fun setupScrollListener(cell: CELL ) {
        //如果事件已添加或者不是处理加载尾部的item视图，则返回
        if(scrollListenerAdded || cell !is FootHolder)
            return
        scrollListenerAdded = true
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // lastVisiblePosition only matches the last index after a downward scroll, so
                // reaching the end by scrolling up or by layout does not trigger loading.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && adapter != null
                    && lastVisiblePosition == adapter!!.itemCount - 1) {
                    //这个时候拿到的就是数据列表最后一条item的对象
                    val footHolder: FootHolder? = getVisibleItem() as? FootHolder
                    // The position is reset before loading, so a later idle event without new
                    // downward scrolling does not request the same page again.
                    lastVisiblePosition = -1
                    if (page.hasNextPage()) {
                        //置于可”弹性拖拽加载“状态
                        footHolder?.footView()?.showLoading()
                        loadData(LoadMode.MORE)
                    } else {
                        footHolder?.footView()?.visibility = View.GONE
                    }
                }
            }

            // Only a LinearLayoutManager is tracked; with any other layout manager,
            // lastVisiblePosition stays -1 and more pages are never requested.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                recyclerView.layoutManager?.let {
                    if(it is LinearLayoutManager) {
                        if(dy > 0)
                            lastVisiblePosition = it.findLastVisibleItemPosition()
                        else lastVisiblePosition = -1
                    }
                }
            }
        })
    }
    /**
     * The update is deferred through runDelayed. append is true only for MORE loads; these add
     * rows after the current ones, while every other load replaces the list.
     */
    fun showData(dataSource: List<T>, append: Boolean) {
        runDelayed {
            // The layout animation is set only for replacing loads, so appended pages appear
            // without replaying the item animation.
            if (!append && isLayoutAnim()) {
                //非追加时启用列表加载动画
                val anim = AnimationUtils.loadAnimation(context, R.anim.list_item)
                val animController = LayoutAnimationController(anim)
                animController.order = LayoutAnimationController.ORDER_NORMAL
                recyclerView.layoutAnimation = animController
            }

            //在UI线程执行此操作停止动画
            swipeRefreshLayout.post { swipeRefreshLayout.isRefreshing = false }
            // When createAnimator is set, it handles replace. Appends, and every load when it is
            // null, go through the direct append/replace branch.
            if (adapter != null && createAnimator != null && !append) {
                createAnimator?.invoke(dataSource)
            }
            else if (adapter != null) {
                if (append) {
                    // With 20 rows shown and 10 appended, pos is 20 and the inserted range is
                    // 20..29. The footer is hidden first, because it showed the loading state.
                    val pos = adapter!!.itemCount
                    //底部脚标视图为VISIBLE,影响视图展现
                    val fh: FootHolder? = getVisibleItem() as? FootHolder
                    fh?.let {
                        val footView = it.footView()
                        footView?.visibility = View.GONE
                    }
                    adapter?.append(dataSource)
                    adapter!!.notifyItemRangeInserted(pos, dataSource.size)
                } else {
                    adapter!!.sourceData = dataSource
                    adapter!!.notifyDataSetChanged()
                }
            }

            //如果dataSource为空，则显示空布局（加载更多的空页不算）
            if (dataSource.size == 0 && !append) {
                // A replacing load with no rows only shows the placeholder, so when the first
                // result is empty the adapter is not created yet.
                emptyLayout.visibility = View.VISIBLE
                emptyProcess?.invoke()
            } else {
                emptyLayout.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                //初始化adapter
                if (adapter == null) {
                    // With an animator, the adapter starts empty and the animator fills it;
                    // without one, it starts with the data directly.
                    val list: List<T> = if (createAnimator != null) ArrayList() else dataSource
                    adapter = KAdapter<T, CELL>(list) {
                        //opt->构建视图
                        itemConstructor{
                            if (this@ZSXListView.itemConstructor == null) {
                                // The check runs when the adapter builds a cell, not at setup
                                // time, so a missing itemConstructor fails only once rows are
                                // shown.
                                throw NullPointerException("请初始化itemConstructor")
                            }
                            this@ZSXListView.itemConstructor!!.invoke()
                        }
                        //opt->点击处理
                        itemClickDoing { holder, pos ->
                            this@ZSXListView.itemClick?.invoke(holder, pos)
                        }
                        // Long click is wired only if itemLongClick is already set when the
                        // adapter is created; assigning it later has no effect.
                        if(this@ZSXListView.itemLongClick != null) {
                            //opt->长按处理
                            itemLongClickDoing { holder, pos ->
                                this@ZSXListView.itemLongClick?.invoke(holder, pos)
                            }
                        }
                        //opt->绑定数据
                        bindData { holder, item, pos ->
                            //如果有脚标视图则初始化脚标视图处理
                            setupScrollListener(holder)
                            //是否是最后一个item
                            val isLastItem = (pos == sourceData.size - 1)
                            // Only the last row shows its footer, and only while another page
                            // exists. For example, on row 9 of 10 with hasNextPage false, the
                            // footer is hidden.
                            holder.setupFootView(isLastItem && page.hasNextPage())
                            //调用外部处理器
                            this@ZSXListView.bindData?.invoke(holder, item, pos)
                        }
                    }
                    // The adapter is created once and reused. Later loads change its sourceData
                    // rather than replacing it.
                    recyclerView.adapter = adapter
                    //第一次布局动画
                    createAnimator?.invoke(dataSource)
                }
            }
        }
    }

    /**
     * The default mode FIRST loads only until one load has succeeded; later FIRST calls without
     * restProcess return at the firstLoaded check.
     */
    fun loadData(mode: LoadMode = LoadMode.FIRST) {
        when {
            // With page.page at 3, MORE passes page 4 and any other mode passes page 1; limit and
            // total are carried over unchanged.
            restProcess != null -> {
                val restPage = Page()
                restPage.limit = page.limit
                //加载更多时页数加1,否则为1
                restPage.page = if (mode == LoadMode.MORE)
                    page.page + 1
                else
                    1
                restPage.total = page.total

                //调用外部重载的处理函数
                restProcess?.invoke(mode, restPage)
            }
            mode != LoadMode.FIRST || !firstLoaded.get() -> {
                //在加载之前处理，如果返回为真则进行加载，默认返回为假
                var start = pre?.invoke(mode) ?: false
                // pre must return true for a load to happen; if pre is null, nothing is ever
                // requested.
                if (!start) {
                    return
                }

                //如果正在加载则返回
                if (loading.get()) {
                    // The loading flag is checked after pre has run, so pre is still called for a
                    // load that is then dropped.
                    return
                }
                loading.set(true)

                //非加载更多时,swipeRefreshLayout置于刷新状态
                if (mode != LoadMode.MORE) {
                    // The swipe layout is enabled so the spinner can show while loading;
                    // afterwards it returns to the setSwipEnable setting.
                    swipeRefreshLayout.isEnabled = true
                    swipeRefreshLayout.post { swipeRefreshLayout.isRefreshing = true }
                }

                //定义获取数据的协程
                val requestDataAsync = async(DefaultDispatcher) {
                    // Runs off the UI thread. A null requestData gives an empty list, which shows
                    // the empty layout.
                    requestData?.invoke(this) ?: mutableListOf()
                }

                //在UI线程中展示数据列表，并更新状态
                launch(UI) {
                    //等待数据返回；请求失败时结束加载状态，列表保持原样
                    val dataSource = try {
                        // An exception from requestData reaches here. The spinner and flags are
                        // reset without calling showData or post, and firstLoaded stays unchanged.
                        requestDataAsync.await()
                    } catch (e: Exception) {
                        loading.set(false)
                        swipeRefreshLayout.isRefreshing = false
                        // The swipe state is restored to the configured value, which is false
                        // unless setSwipEnable(true) was called.
                        swipeRefreshLayout.isEnabled = isSwipeEnabled()
                        return@launch
                    }
                    //更新视图界面
                    showData(dataSource, mode == LoadMode.MORE)

                    //设置已经加载过第一次了，用于FIRST来重复加载时候防止重复加载
                    firstLoaded.set(true)

                    //表示加载结束
                    loading.set(false)

                    //根据设置恢复下拉刷新的可用状态
                    swipeRefreshLayout.isEnabled = isSwipeEnabled()

                    //数据集合显示完毕后的处理
                    runDelayed {
                        // Deferred like showData, so post receives the fetched rows after the list
                        // has been updated.
                        post?.invoke(mode, dataSource)
                    }
                }
            }
        }
    }
    internal fun isLayoutAnim(): Boolean{
        return layoutAnim
    }
    internal fun isSwipeEnabled(): Boolean{
        return swipeEnabled
    }
    /**
     * Takes effect the next time a load finishes or fails, because that is when isEnabled is
     * reassigned.
     */
    fun setSwipEnable(enabled: Boolean){
        swipeEnabled = enabled
    }
    fun setLayoutAnim(layoutAnim: Boolean){
        this.layoutAnim = layoutAnim
    }
    /**
     * The default batches every load that replaces the list; appends are always added directly.
     * Set this to null to have showData update the adapter directly for replacing loads too.
     */
    var createAnimator:((List<T>)->Unit)?= BatchLoader()
        set(value){
            field=value
        }
    /**
     * The default createAnimator. It reveals the first rows one by one and then inserts the rest
     * in a single step.
     */
    inner class BatchLoader: ((List<T>)->Unit){
        override fun invoke(list: List<T>) {
            loadInBatches( list )
        }

        fun loadInBatches(list : List<T>){
            var showData : MutableList<T> = mutableListOf()

            // The adapter is first pointed at an empty list, so the old rows disappear before the
            // new ones are added one by one.
            adapter?.sourceData = showData
            adapter?.notifyDataSetChanged()

            // Twice this value, 20, is the largest number of rows revealed one at a time.
            val TOTAL_NO_DELAY = 10

            //启动动画
            var staggeredCount: Int = Math.min(TOTAL_NO_DELAY * 2, list.size)
            // Row i is added after a delay of i*100, which gives delays of 0, 100 and so on up to
            // 1900 for 20 rows. Each row is inserted at the end of showData.
            for (i in 0 until staggeredCount) {
                this@ZSXListView.runDelayed(i * 100L) {
                    //显示要加入的数据
                    showData.add(list.get(i))
                    adapter?.notifyItemInserted(showData.size - 1)
                }
            }
            //如果总列表大于两倍延迟数量,则其他数据直接显示
            var totalSize: Int = list.size
            // With 50 rows, after a delay of 2000 the adapter switches to the full list, and rows
            // 20..49 are reported as inserted. With 20 rows or fewer, nothing further happens.
            if(totalSize > staggeredCount) {
                this@ZSXListView.runDelayed(staggeredCount * 100L) {
                    //显示要加入的数据
                    adapter?.sourceData = list
                    adapter?.notifyItemRangeInserted(staggeredCount, list.size - staggeredCount)
                }
            }
        }
    }
    /**
     * Returns the cell bound to the adapter's last position if its view is attached, or null when
     * there is no adapter, no LinearLayoutManager or no such view.
     */
    private fun getVisibleItem(): CELL?{
        val adapter: KAdapter<T, CELL> = this.adapter ?: return null
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        var holderBo: Any? = null
        if(layoutManager != null){
            try{
                val first = layoutManager.findFirstVisibleItemPosition()
                // The child index is the last position minus the first visible position. For
                // example, with 25 items and first visible 18, it is child 6, which holds position
                // 24. If that child does not exist, the exception handler returns null.
                val childView = layoutManager.getChildAt(adapter.itemCount - 1 - first)
                holderBo = (recyclerView.getChildViewHolder(childView!!) as? KHolder<*>)?.bo
            }catch(e:Exception){
                holderBo = null
            }
        }
        return holderBo as? CELL
    }


    /**
     * Enabled by default, so replacing loads play the list_item layout animation unless
     * setLayoutAnim(false) is called.
     */
    private var layoutAnim = true

    //-----------------创建空布局
    private class EmptyLayoutCreator: ((RelativeLayout) -> LinearLayout){
        /**
         * Builds a LinearLayout from the parent's context but does not add it to the parent.
         */
        override fun invoke(viewGroup: RelativeLayout): LinearLayout {
            //创建新的布局
            var ll = LinearLayout(viewGroup.context)
            return ll
        }

        companion object {
            /**
             * A single shared instance, reused by every list after initViews.
             */
            val DEFAULT = EmptyLayoutCreator()
        }

    }
    /**
     * The default placeholder is a centered vertical stack made of an icon, the noDataTip label
     * and a hidden button, with a blank spacer below.
     */
    init {
        //空布局
        emptyLayoutCreator = {
            //建立线性布局
            verticalLayout{
                assignNewId()
                gravity = Gravity.CENTER
                // Starts hidden; showData shows it only after a replacing load returns no rows.
                visibility = View.GONE
                //无数据图片
                emptyIcon = imageView {
                    setImageResource(R.drawable.global_nodata)
                }.lparams(width = wrapContent, height = wrapContent){
                    topMargin = heightPercent(0.01f)
                }
                //提示文字
                emptyLabel = textView(this@ZSXListView.noDataTip) {
                    assignNewId()
                    textColor = Color.parseColor("#716F81")
                    textSize = FontSizeResolver.sizeOf(TextSize.BIG)
                }.lparams(width = wrapContent, height = wrapContent){
                    verticalMargin = heightPercent(0.03f)
                }
                //按钮区域
                emptyButton = ankoView({ StateButton(it) }, theme = 0) {
                    // Hidden by default; callers that need an action on empty results must make it
                    // visible and configure it.
                    visibility = View.GONE
                    setRadius(dpToPx(context.resources.getString(R.string.btn_radius).toFloat()))
                    gravity = Gravity.CENTER
                    applyTextSize(TextSize.BIG)
                    verticalPadding = heightPercent(0.01f)
                    horizontalPadding = heightPercent(0.04f)
                }.lparams(width = wrapContent, height = wrapContent)

                //空view在底部
                view().lparams(width = 10, height = heightPercent(0.2f))
            }.lparams(width = wrapContent, height = wrapContent){
                // The spacer that is 20% of the height tall sits at the bottom of the centered
                // stack, so the icon and text sit above the true center.
                addRule(RelativeLayout.CENTER_IN_PARENT)
                // topLayout already exists at this point, because initViews builds it before it
                // calls this creator.
                if(emptyBelowTop) {
                    topLayout?.let { below(it) }
                }
            }
        }
    }

    //强制刷新
    public fun notifyItemChanged(index: Int){
        // Rebinds one row. It does nothing before the adapter is created.
        adapter?.notifyItemChanged(index)
    }

}
