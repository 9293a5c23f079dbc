package br.com.brilero.view.common

import android.support.v7.widget.RecyclerView
import android.view.View

/** The row shown while more items load. */
class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
