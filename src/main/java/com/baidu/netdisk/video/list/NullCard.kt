/*
 * Fallback card for view types that have no matching card. It creates no view, so CardViewHolder
 * supplies a blank one, and binding does nothing.
 */
package com.baidu.netdisk.video.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

class NullCard(fragment: Fragment, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>)
    : Card(fragment, adapter) {
    override fun createView(context: Context, parent: ViewGroup): View? {
        return null
    }

    override fun bind(item: Any?, position: Int) {
    }
}
