/*
 * RecyclerView adapter for lyric lines. Each row shows the original text in a SentenceView and the
 * translation in a TextView, and hides either view when its text is empty. The translation is
 * coloured color_FFD321 on the row matching the index set through setSentenceIndex and
 * color_7E88A1 on every other row.
 */
package com.garrebex.tv.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garrebex.tv.R;
import com.garrebex.tv.logic.player.entity.SSentenceEntity;
import com.garrebex.tv.widget.SentenceView;

/**
 * Desc: 单行文本
 */
public class RecyclerAdapterLyric extends BaseQuickAdapter<SSentenceEntity, BaseViewHolder> {


    /**
     * Adapter position of the current sentence, counting header rows; it defaults to 0.
     */
    private int index;

    public RecyclerAdapterLyric(int layoutResId) {
        super(layoutResId);

    }

    @Override
    protected void convert(BaseViewHolder holder, SSentenceEntity item) {
        // Adds the header count to the item's data position so it can be compared with an adapter
        // position. For example, with one header, data position 2 is selected when index is 3.
        boolean selected = index == (getItemPosition(item) + getHeaderLayoutCount());
        TextView tvTranslate = holder.getView(R.id.tv_translate);
        SentenceView tvOriginal = holder.getView(R.id.tv_original);
        if (!TextUtils.isEmpty(item.getText())) {
            tvOriginal.setVisibility(View.VISIBLE);
            tvOriginal.setData(item);
        } else {
            tvOriginal.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getTranslate())) {
            tvTranslate.setVisibility(View.VISIBLE);
            tvTranslate.setText(item.getTranslate());
        } else {
            tvTranslate.setVisibility(View.GONE);
        }
        if (selected) {
            tvTranslate.setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.color_FFD321, null));
        } else {
            tvTranslate.setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.color_7E88A1, null));
        }
    }

    /**
     * Only stores the index. Rows change colour when they are next bound, so the caller has to
     * trigger a rebind.
     */
    public void setSentenceIndex(int index) {
        this.index = index;
    }

}
