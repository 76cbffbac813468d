package lib.app.core.list.widget

import com.bralarex.zhuoshixiong.ui.custom.ZsxFootView

/**
 * A list cell that carries the load-more footer; ZSXListView shows and hides it while paging.
 */
interface FootHolder {
    fun footView(): ZsxFootView?
}
