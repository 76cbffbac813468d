package com.quanelia.klib.view

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * Base fragment of a [KActivity]; [onResume] with a flag tells it each time it comes into view.
 */
abstract class KFragment : Fragment() {

    val kActivity: KActivity
        get() = activity as KActivity

    val ctx: Context
        get() = requireContext()

    fun hostContext(): KActivity = kActivity

    override fun onResume() {
        super.onResume()
        onResume(RESUMED)
    }

    /** Called by a tab host when this fragment's tab is selected. */
    open fun onShow() = onResume(SHOWN)

    open fun onHide() {}

    /** Called by a pager when this fragment's page is selected. */
    open fun onVisible() = onResume(SELECTED)

    /** The fragment came into view; [flag] tells how. Also overridden as [onAppear]. */
    open fun onResume(flag: Int) = onAppear(flag)

    open fun onAppear(flag: Int) {}

    open fun onRequestRetry(retry: Int) {}

    open fun clearViewCache() {}

    companion object {
        const val RESUMED = 0
        const val SHOWN = 1
        const val SELECTED = 2
    }
}
