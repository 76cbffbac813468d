/*
 * Provides an abstract list screen. Subclasses supply cell creation and binding, while this class
 * builds a ZSXListView inside the content returned by getCustomContent and routes its callbacks to
 * overridable hooks. restMode chooses how data is loaded: through onPageRequest, or through the
 * canLoadPage, loadData and onDataLoaded chain. onCreateView, onActivityResult, onRequestRetry and
 * onFuncAuth all read listView, so the content lambda must have assigned it before they run.
 * Payment results, successful function checks and retries refresh the list.
 */
package com.bralarex.zhuoshixiong.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.prompt.LoadMode
import app.auth.prompt.Page as PageInfo
import app.ui.util.runDelayed as delay
import app.ui.util.percentWidth as sizeByRatio
import app.ui.util.weakRef
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.bo.FuncAuth
import com.bralarex.zhuoshixiong.ui.BasePayAct
import com.bralarex.zhuoshixiong.ui.custom.RecoveryTipView
import com.bralarex.zhuoshixiong.ui.custom.ZSXListView
import com.bralarex.zhuoshixiong.ui.custom.zsxLV
import com.quanelia.klib.ui.adapter.HolderBo
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.below
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

/**
 * Each creator runs with the list's _RelativeLayout as its receiver; the default top and bottom
 * creators below return null.
 */
typealias TopLayoutCreator = (_RelativeLayout.() -> View?)
typealias BottomLayoutCreator = (_RelativeLayout.() -> View?)
typealias CustomLayoutCreator = (_RelativeLayout.() -> Unit)

/**
 * 全部列表界面的基类
 */
abstract class BaseListFragment<T, CELL : HolderBo> : BaseNavFragment() {
    // Assigned only inside the lambda returned by getCustomContent; reading it before that lambda
    // has run throws UninitializedPropertyAccessException.
    lateinit var listView: ZSXListView<T, CELL>
    /**[true] 按分页方式加载数据*/
    open val restMode: Boolean = false
    /**[true] 让列表获得左右可滑动的属性*/
    open val swipEnable: Boolean = false
    /**界面加载缓存视图*/
    private var pageCache: HashMap<Any?, Any?>? = null

    /**空数据[listView]时显示的数据提示*/
    open val emptyText: String = "暂无数据"
    /**在listView数据[T]到来时，是否开启data item的layout
     * 动画-animation*/
    open val layoutAnim = true
    /**不为空时在[listView]上方布局的下面显示恢复提示*/
    open val recoveryTip: String = ""

    override fun onVipChanged(vip: Boolean) {
        super.onVipChanged(vip)
    }

    abstract fun bindCell(cell: CELL, data: T, position: Int)

    /**[listView]下方界面创建器*/
    open val bottomLayoutCreator: BottomLayoutCreator
        get() = { null }

    /**[listView]上方界面创建器*/
    open val topLayoutCreator: TopLayoutCreator
        get() = { null }

    /**[listView]自定义子界面创建器*/
    open val customLayoutCreator: CustomLayoutCreator
        get() = {}

    open fun onEmptyAction() {}

    open fun onItemClick(item: T?, position: Int) {}

    // Wired as the pre check only when restMode is false; the default false applies unless a
    // subclass overrides it.
    open fun canLoadPage(mode: LoadMode): Boolean = false
    abstract fun createCell(): CELL

    // Reached through requestData only when restMode is false; being suspend lets overrides call
    // other suspending functions, and the default yields an empty list.
    open suspend fun loadData(): List<T> {
        return ArrayList()
    }

    // Invoked through setupRecycleProcess; an override that skips super must set its own layout
    // manager. The divider is 1 pixel thick, and its side margin comes from sizeByRatio(0.05f).
    open fun setupRecycler(listView: RecyclerView) {
        listView.layoutManager = LinearLayoutManager(ctx)
        // 添加分割线
        val divider = HorizontalDividerItemDecoration.Builder(context)
                .color(resources.getColor(R.color.colorLineGray))
                .margin(sizeByRatio(0.05f))
                .size(1)
                .build()
        listView.addItemDecoration(divider)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // The tip is added as a child of listView and placed below topLayout when one exists,
        // otherwise below listView itself.
        if (recoveryTip.isNotEmpty()) {
            // 构建data恢复提示
            // Tip for data recover
            val tipView = RecoveryTipView(
                    AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(listView), 0),
                    recoveryTip)
            AnkoInternals.addView(listView, tipView)
            tipView.layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                below(listView.topLayout ?: listView)
            }
        }
        return v
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for BasePayAct.REQUEST_CODE are handled. RESULT_OK (-1) or 1 refreshes the
        // list, and any other code, such as RESULT_CANCELED (0), leaves it unchanged.
        if (requestCode == BasePayAct.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK
                    || resultCode == 1) {
                listView.refreshAdapter()
            }
        }
    }

    override fun getCustomContent(): (_LinearLayout.() -> Unit) {
            // 弱引用，防止内存泄露
            val ref = weakRef()
            // The list view's callbacks reach this fragment only through a weak reference, so the
            // view cannot keep a destroyed fragment alive. Once the fragment is gone, binding,
            // clicks and setup do nothing, pre returns false and requestData yields an empty list.
            return { // 构建各种界面
                listView = zsxLV<T, CELL>(emptyText) {
                    createAnimator = null // 动画设置
                    topLayoutCreator = this@BaseListFragment.topLayoutCreator
                    bottomLayoutCreator = this@BaseListFragment.bottomLayoutCreator
                    setSwipEnable(this@BaseListFragment.swipEnable)
                    customLayoutCreator = this@BaseListFragment.customLayoutCreator
                    itemConstructor = { createCell() }
                    bindData = { cell, item, pos ->
                        ref.get()?.bindCell(cell, item, pos)
                    }
                    itemClick = { item, pos ->
                        ref.get()?.onItemClick(item, pos)
                    }
                    setupRecycleProcess = {
                        ref.get()?.setupRecycler(it)
                    }

                    // The branches are exclusive: paged mode sets only restProcess, while one-shot
                    // mode sets only pre, requestData and post, so each group of hooks takes
                    // effect only in its matching mode.
                    if (restMode) {
                        // 分页请求
                        restProcess = { mode, page ->
                            ref.get()?.onPageRequest(mode, page)
                        }
                    } else {
                        // 一次性数据请求
                        pre = {
                            ref.get()?.canLoadPage(it) ?: false
                        }
                        requestData = {
                            ref.get()?.loadData() ?: ArrayList()
                        }
                        post = { mode, list ->
                            ref.get()?.onDataLoaded(mode, list)
                        }
                    }
                    emptyProcess = {
                        ref.get()?.onEmptyAction()
                    }
                    setLayoutAnim(this@BaseListFragment.layoutAnim)
                }.lparams(matchParent, matchParent)
            }
        }

    // Reached only in restMode, through restProcess; the default does nothing.
    open fun onPageRequest(mode: LoadMode, page: PageInfo) {}

    // Reached only when restMode is false, through post, with the load mode and the loaded list.
    open fun onDataLoaded(mode: LoadMode, dataSource: List<T>) {}

    // permissionView is refreshed at once; after 500 ms the current data is shown again. toList
    // passes showData a new list rather than the dataSource instance itself.
    override fun onRequestRetry(retry: Int) {
        super.onRequestRetry(retry)
        permissionView.refreshAdapter()
        delay(500L) {
            listView.showData(listView.dataSource.toList(), false)
        }
    }

    override fun onFuncAuth(result: FuncAuth?) {
        super.onFuncAuth(result)
        // A null result and an unsuccessful result both leave the list as is; comparing with true
        // handles the nullable call.
        if (result?.isSuccess() == true) {
            listView.refreshAdapter()
        }
    }

    override fun clearViewCache() {
        // Null-safe: when no cache exists, nothing happens.
        pageCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super, so the cache is dropped every time the view is torn down.
        clearViewCache()
    }

}
