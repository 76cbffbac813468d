/*
 * Plain ViewHolder that keeps the HolderBo cell built for its view.
 */
package com.quanelia.klib.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class KHolder<H : HolderBo>(itemView: View, val bo: H) : RecyclerView.ViewHolder(itemView)
