/*
 * Turns the CardItem entries in dataList into RecyclerView rows. Each item's type picks a Card in
 * onCreateViewHolder, and that card is wrapped in a CardViewHolder. onBindViewHolder then hands
 * the item's data and position to the card's bind. dataList is public and mutable, and nothing
 * here notifies the adapter when it changes.
 */
package com.baidu.netdisk.video.list

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.video.playlist.PlaylistCard

class CardAdapter(private val fragment: Fragment, private val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val dataList: ArrayList<CardItem> = arrayListOf()

    private val host = CardHost(fragment, this)

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Positions past the end of the list fall back to the default view type, and
     * onCreateViewHolder maps that type to a NullCard.
     */
    override fun getItemViewType(position: Int): Int {
        if (position >= dataList.size)
            return super.getItemViewType(position)
        return dataList[position].type
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder !is CardViewHolder)
            return
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder !is CardViewHolder)
            return
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only CardViewHolder rows carry a card, so other holders and positions past the end of
        // the list are left unbound.
        if (holder !is CardViewHolder)
            return
        if (position < dataList.size) {
            val info = dataList[position]
            holder.card.bind(info.data, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 1 builds a PlaylistCard, and any other type gets a NullCard, whose holder
        // shows a blank View.
        val card = fun(): Card {
            return when (viewType) {
                1 -> PlaylistCard(host.fragment, host.adapter)
                else -> NullCard(host.fragment, host.adapter)
            }
        }()
        return CardViewHolder(context, card, parent)
    }
}
