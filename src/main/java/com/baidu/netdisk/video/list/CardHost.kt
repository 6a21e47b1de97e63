/*
 * Carries the fragment and adapter that CardAdapter passes to each card it creates.
 */
package com.baidu.netdisk.video.list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

class CardHost(
    val fragment: Fragment,
    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
)
