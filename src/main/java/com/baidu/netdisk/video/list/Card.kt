/*
 * Base for one list row: createView builds the row's view once per holder, and bind fills that
 * view for each item and position.
 */
package com.baidu.netdisk.video.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

abstract class Card(val fragment: Fragment, private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
    abstract fun createView(context: Context, parent: ViewGroup): View?
    abstract fun bind(item: Any?, position: Int)
}
