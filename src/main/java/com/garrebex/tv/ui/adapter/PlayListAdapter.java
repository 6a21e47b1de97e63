/*
 * Binds each media entry of a play list to a row showing its title, cover image and formatted
 * duration. The row whose position equals the stored selected index gets a highlight background.
 * Every other row has that background cleared. A caller sets the index, and the highlight appears
 * only when rows are bound again.
 */
package com.garrebex.tv.ui.adapter;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrebex.tv.R;
import com.garrebex.tv.logic.player.entity.SMediaEntity;
import com.garrebex.tv.utils.ImageLoader;
import com.garrebex.tv.utils.StringUtil;

public class PlayListAdapter extends BaseQuickAdapter<SMediaEntity, BaseViewHolder> {

    /**
     * Defaults to 0, so the first row is highlighted until another index is set.
     */
    private int selectedIndex;

    public PlayListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SMediaEntity item) {

        // The position is looked up from the item itself rather than taken from the holder.
        int index = getItemPosition(item);

        helper.setText(R.id.tv_title, item.getName());

        ShapeableImageView iv_cover = helper.getView(R.id.iv_cover);
        ImageLoader.urlLoader(getContext(), item.getCoverUrl(), iv_cover);

        TextView tv_duration = helper.getView(R.id.tv_duration);
        if (item.getDuration() > 0) {
            // The duration is multiplied by 1000 before formatting, so 90.5 becomes 90500, and the
            // result is cast to int.
            tv_duration.setText(StringUtil.time2String((int) (item.getDuration() * 1000)));
        } else {
            // Clears any text left from a previously bound item, because row views are reused.
            tv_duration.setText("");
        }

        ConstraintLayout cl_item = helper.getView(R.id.cl_item);
        if (index == selectedIndex) {
            cl_item.setBackgroundResource(R.drawable.bg_selected);
        } else {
            // Resource 0 removes the background, which undoes a highlight a reused row may still
            // carry.
            cl_item.setBackgroundResource(0);
        }
    }

    /**
     * This only stores the index; rows that are already drawn keep their old background until they
     * are bound again.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
