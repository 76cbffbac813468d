package com.bralarex.zhuoshixiong.ui.custom

import android.view.ViewManager
import com.quanelia.klib.ui.adapter.HolderBo
import org.jetbrains.anko.custom.ankoView

/** Adds a ZSXListView with [noDataTip] as its empty text. */
inline fun <T, CELL : HolderBo> ViewManager.zsxLV(noDataTip: String, init: ZSXListView<T, CELL>.() -> Unit): ZSXListView<T, CELL> =
    ankoView({ ZSXListView(it, noDataTip) }, 0, init)
