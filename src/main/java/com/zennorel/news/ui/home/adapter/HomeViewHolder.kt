/*
 * Plain RecyclerView holder that only wraps an item view, used as the holder type of
 * SimpleVLayoutAdapter.
 */
package com.zennorel.news.ui.home.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

class HomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
