/*
 * The init block runs the caller's configuration before any holder exists, storing the factory,
 * binder and click handlers. Each new holder gets a fresh HolderBo and a LinearLayout root as wide
 * as the list and as high as the cell's rootHeight. Its click listeners look up the item only when
 * clicked.
 */
package com.quanelia.klib.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko._LinearLayout

/**
 * RecyclerView adapter over [sourceData] whose cells are [HolderBo]s, set up in [init] with
 * itemConstructor, bindData and the click handlers.
 */
class KAdapter<T, H : HolderBo>(var sourceData: List<T>, init: KAdapter<T, H>.() -> Unit) : RecyclerView.Adapter<KHolder<H>>() {
    /**
     * Must be set in init, because onCreateViewHolder calls it with !!, so a missing factory
     * throws there.
     */
    private var constructor: (() -> H)? = null
    private var binder: ((H, T, Int) -> Unit)? = null
    private var click: ((T, Int) -> Unit)? = null
    private var longClick: ((T, Int) -> Unit)? = null

    init {
        init()
    }

    fun itemConstructor(constructor: () -> H) {
        this.constructor = constructor
    }

    fun bindData(binder: (H, T, Int) -> Unit) {
        this.binder = binder
    }

    /**
     * The unchecked cast lets a binder typed for a HolderBo subclass be stored; a cell of another
     * type fails only when it is bound.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmName("bindDataAs")
    fun <C : H> bindData(binder: (C, T, Int) -> Unit) = bindData(binder as (H, T, Int) -> Unit)

    fun itemClickDoing(click: (T, Int) -> Unit) {
        this.click = click
    }

    fun itemLongClickDoing(longClick: (T, Int) -> Unit) {
        this.longClick = longClick
    }

    /**
     * Replaces sourceData with a new, longer list but notifies nothing, so the caller must refresh
     * the adapter.
     */
    fun append(data: List<T>) {
        sourceData = sourceData + data
    }

    override fun getItemCount() = sourceData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KHolder<H> {
        val bo = constructor!!()
        val root = _LinearLayout(parent.context)
        root.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, bo.rootHeight)
        bo.rootViewInit().invoke(root)
        val holder = KHolder(root, bo)
        root.setOnClickListener {
            // Reads the position at click time; NO_POSITION, while the holder is being removed,
            // skips the click.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) click?.invoke(sourceData[pos], pos)
        }
        // Checked for each new holder, so a long-click handler set after holders exist only
        // reaches holders created later.
        if (longClick != null) {
            root.setOnLongClickListener {
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) longClick?.invoke(sourceData[pos], pos)
                true
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: KHolder<H>, position: Int) {
        binder?.invoke(holder.bo, sourceData[position], position)
    }
}
