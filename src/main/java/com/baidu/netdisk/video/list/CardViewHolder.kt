/*
 * Pairs a card with its view; when createView returns null, as NullCard's does, a blank View is
 * used.
 */
package com.baidu.netdisk.video.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class CardViewHolder(context: Context, val card: Card, parent: ViewGroup)
    : RecyclerView.ViewHolder(card.createView(context, parent) ?: View(context))
