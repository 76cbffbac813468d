package com.quanelia.klib.ui.adapter

import android.view.View
import android.view.ViewGroup
import org.jetbrains.anko._LinearLayout

/**
 * One list cell: builds its views into the item's root layout, which is [rootHeight] high.
 * [params] carries whatever a subclass needs while building.
 */
open class HolderBo(val rootHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT, val params: Map<String, Any>? = null) {
    val children = ArrayList<View>()

    /** Adds the cell's views to the root and returns the cell's own view. */
    open fun rootViewInit(): _LinearLayout.() -> View = { this }

    fun registerChild(child: View) {
        children.add(child)
    }

    /** Cells that carry a load-more footer show it when [show] is true. */
    open fun setupFootView(show: Boolean) {}
}
