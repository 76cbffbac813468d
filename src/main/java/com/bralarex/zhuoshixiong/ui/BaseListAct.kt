/*
 * Builds the screen for a list-style activity: it creates a ZSXListView, passes it the layout
 * pieces and callbacks that subclasses override, and starts the first load right after
 * construction. The list view reaches the activity only through a weak reference. Loading uses one
 * of two paths, chosen by isRestProcess: either onModeAndPage, or onModeCheck, then loadData, then
 * onDataLoaded. Payment results and successful auth results refresh the adapter, and onDestroy
 * clears the list view's callbacks.
 */
package com.bralarex.zhuoshixiong.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.MyApplication
import com.bralarex.zhuoshixiong.bo.FuncAuth
import com.bralarex.zhuoshixiong.ui.custom.ZSXListView
import com.quanelia.klib.ui.adapter.HolderBo
import app.auth.prompt.LoadMode
import app.auth.prompt.Page as LazyPage
import app.ui.util.weakRef
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent

/**
 * 是列表页面基类
 */
abstract class BaseListAct<T, CELL : HolderBo>(title: String, addBackArrow: Boolean = true, val noDataTip: String = MyApplication.getResString(R.string.No_Data)) : BaseNavAct(title, addBackArrow) {

    /**
     * Assigned only when the lambda from getContentBuilder runs, so onActivityResult, onDestroy or
     * onAuthResult running before that would throw UninitializedPropertyAccessException.
     */
    lateinit var listView: ZSXListView<T, CELL>

    /**
     * The backing fields are private, so subclasses change these flags by overriding the open
     * getters below.
     */
    private var swipEnable = false
    private var emptyBelowTop = false

    private var restProcess = false

    open val isSwipEnable: Boolean
        get() = swipEnable

    open val isEmptyBelowTop: Boolean
        get() = emptyBelowTop

    open val isRestProcess: Boolean
        get() = restProcess


    /**
     * Creates the weak reference when the builder is requested, not when the returned lambda runs,
     * so every callback the lambda installs shares that one reference.
     */
    override fun getContentBuilder(): (_LinearLayout.() -> Unit) {
            // List callbacks reach the activity only through this weak reference. Once it is
            // collected, bind and click callbacks do nothing, pre yields false and requestData
            // yields an empty list.
            val referHolder = weakRef(this)
            return {
                // Each setting is read from the activity's overridable getters, so a subclass's
                // overrides must already answer correctly while the content is being built.
                listView = ankoView({ ZSXListView<T, CELL>(it, noDataTip) }, 0) {
                    createAnimator = null
                    emptyBelowTop = this@BaseListAct.isEmptyBelowTop
                    topLayoutCreator = this@BaseListAct.getTopLayoutCreator()
                    bottomLayoutCreator = this@BaseListAct.getBottomLayoutCreator()
                    setSwipEnable(this@BaseListAct.isSwipEnable)
                    customLayoutCreator = this@BaseListAct.getCustomLayoutCreator()
                    itemConstructor = { createCell() }
                    bindData = { cell: CELL, item: T, pos: Int -> referHolder.get()?.bindCell(cell, item, pos) }
                    itemClick = { item: T, pos: Int -> referHolder.get()?.onItemClick(item, pos) }
                    itemLongClick = { item: T, pos: Int -> referHolder.get()?.onItemLongClick(item, pos) }
                    // Passes the RecyclerView to setupRecycleView, so subclasses can replace its
                    // layout manager and animator settings.
                    setupRecycleProcess = { referHolder.get()?.setupRecycleView(it) }

                    // Only one loading path is wired. restProcess is used when isRestProcess is
                    // true; otherwise pre, requestData and post are used.
                    if (this@BaseListAct.isRestProcess) {
                        // Here onCheck, loadData and onDataLoaded are never wired, so overriding
                        // them has no effect on this path.
                        restProcess = { mode: LoadMode, page: LazyPage -> referHolder.get()?.onModeAndPage(mode, page) }
                    } else {
                        // 预检查
                        pre = { mode: LoadMode -> referHolder?.get()?.onModeCheck(mode)?:false }

                        // 使用协程加载
                        requestData = {
                            referHolder.get()?.loadData() ?: mutableListOf<T>() }

                        // 后处理
                        post = { loadMode: LoadMode, list: List<T> ->
                            referHolder.get()?.onDataLoaded(loadMode, list)
                            // 无数据时隐藏导航栏上的视图
                            if (list.size == 0) {
                                // This runs after onDataLoaded, so a subclass cannot show the
                                // action view again from onDataLoaded for an empty result: it is
                                // hidden afterwards. A list with one item leaves its visibility
                                // unchanged.
                                referHolder.get()?.navView?.actionView?.visibility = View.GONE
                            }
                        }
                    }

                    // initViews runs between two identical blocks of assignments. Anything
                    // initViews reads comes from the first block, and any of these fields that
                    // initViews overwrites is set back by the second.
                    initViews()

                    // 初始化之后再次应用相同的配置
                    createAnimator = null
                    emptyBelowTop = this@BaseListAct.isEmptyBelowTop
                    topLayoutCreator = this@BaseListAct.getTopLayoutCreator()
                    bottomLayoutCreator = this@BaseListAct.getBottomLayoutCreator()
                    setSwipEnable(this@BaseListAct.isSwipEnable)
                    customLayoutCreator = this@BaseListAct.getCustomLayoutCreator()
                    itemConstructor = { createCell() }
                    bindData = { cell: CELL, item: T, pos: Int -> referHolder.get()?.bindCell(cell, item, pos) }
                    itemClick = { item: T, pos: Int -> referHolder.get()?.onItemClick(item, pos) }
                    itemLongClick = { item: T, pos: Int -> referHolder.get()?.onItemLongClick(item, pos) }
                    setupRecycleProcess = { referHolder.get()?.setupRecycleView(it) }

                    if (this@BaseListAct.isRestProcess) {
                        restProcess = { mode: LoadMode, page: LazyPage -> referHolder.get()?.onModeAndPage(mode, page) }
                    } else {
                        // 预检查
                        pre = { mode: LoadMode -> referHolder?.get()?.onModeCheck(mode)?:false }

                        // 使用协程加载
                        requestData = {
                            referHolder.get()?.loadData() ?: mutableListOf<T>() }

                        // 后处理
                        post = { loadMode: LoadMode, list: List<T> ->
                            referHolder.get()?.onDataLoaded(loadMode, list)
                            // 无数据时隐藏导航栏上的视图
                            if (list.size == 0) {
                                referHolder.get()?.navView?.actionView?.visibility = View.GONE
                            }
                        }
                    }

                }.lparams(matchParent, matchParent)
                // Starts the first load as soon as the view is built, so the order in which the
                // callbacks above are assigned decides what that load uses.
                listView.loadData()
            }

        }

    /**
     * 重写此方法时，返回一个CELL实例
     */
    abstract fun createCell(): CELL

    open fun setupRecycleView(listView: RecyclerView) {
        // Turning off change animations makes an item update in place rebind the existing cell
        // without the default cross-fade.
        val defAnimator = listView.itemAnimator as DefaultItemAnimator
        defAnimator.supportsChangeAnimations = false
        // Passing the activity as context gives a vertical list by default.
        listView.layoutManager = LinearLayoutManager(this)
    }

    /**
     * 子类重写此方法以实现数据加载
     * @return 数据列表
     */
    open suspend fun loadData(): List<T>? =  mutableListOf<T>()

    /**
     * 子类重写此方法以处理加载后的数据
     * @param mode 加载模式
     * @param dataSource 数据源
     */
    open fun onDataLoaded(mode: LoadMode, dataSource: List<T>) {
    }

    /**
     * Called only when isRestProcess is true. In that mode it replaces the pre, requestData and
     * post steps.
     */
    open fun onModeAndPage(mode: LoadMode, page: LazyPage) {}

    /**
     * 子类重写此方法以绑定单元格
     * @param cell 单元格视图
     * @param item 数据项
     * @param position 位置索引
     */
    open fun bindCell(cell: CELL, item: T, position: Int) = bindItem(cell, item, position)

    /** bindCell under the other name some lists override. */
    open fun bindItem(cell: CELL, item: T, position: Int) {}

    /**
     * 子类重写此方法以处理项点击事件
     * @param item 被点击的数据项
     * @param position 位置索引
     */
    open fun onItemClick(item: T, position: Int) {}

    /**
     * 子类重写此方法以处理项长按事件
     * @param item 被长按的数据项
     * @param position 位置索引
     */
    open fun onItemLongClick(item: T, position: Int) {}

    /**
     * 这里是用于重写的getTopLayoutCreator，默认值为null
     */
    open fun getTopLayoutCreator(): (_RelativeLayout) -> View? = { null }

    /**
     * 这里是用于重写的getBottomLayoutCreator，默认值为null
     */
    open fun getBottomLayoutCreator(): (_RelativeLayout) -> View? = { null }

    /**
     * 这里是用于重写的getCustomLayoutCreator，默认值为空方法
     */
    open fun getCustomLayoutCreator(): (_RelativeLayout) -> Unit = {}

    /**
     * 根据LoadMode进行预检查
     */
    open fun onModeCheck(mode: LoadMode): Boolean = false


    /**
     * Only the pay request code combined with RESULT_OK refreshes the adapter. A cancelled result
     * or any other request code leaves the list as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == BasePayAct.getPayRequestCode() && resultCode == Activity.RESULT_OK) {
            listView.refreshAdapter()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the callbacks after the superclass teardown means the list view holds no more
        // closures over the weak reference once the activity is destroyed.
        listView.resetCallbacks()
    }

    override fun onAuthResult(auth: FuncAuth?) {
        super.onAuthResult(auth)
        // A null auth or a null isSuccess counts as failure, so the list is refreshed only when
        // isSuccess is true.
        if (auth?.isSuccess?:false) {
            listView.refreshAdapter()
        }
    }
}
