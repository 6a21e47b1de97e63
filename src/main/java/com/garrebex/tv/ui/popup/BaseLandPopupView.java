/*
 * Base for selector popups that open on the right edge. The constructor builds a 300dp-wide popup
 * at Gravity.END that animates in and out from the right and closes on an outside touch, and it
 * attaches a single-line item adapter to a RecyclerView. Subclasses build their rows in initData
 * and push them with notifyItemChanged. They react to taps in onSelectorItemClick and report the
 * choice through the protected onItemClickListener that the owner sets.
 */
package com.garrebex.tv.ui.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garrebex.tv.R;
import com.garrebex.tv.logic.player.entity.SelectorEntity;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public abstract class BaseLandPopupView extends BasePopupWindow {

    protected RecyclerAdapterLandItem recyclerAdapterItem;
    private final RecyclerView rvItem;
    protected OnItemClickListener onItemClickListener;

    public BaseLandPopupView(Context context) {
        super(context);
        setContentView(R.layout.layout_land_popup_view);
        setOutSideDismiss(true);
        setPopupFadeEnable(true);
        setPopupGravity(Gravity.END);
        setWidth(SizeUtils.dp2px(300));
        setShowAnimation(AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.right_fade_in));
        setDismissAnimation(AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.right_fade_out));

        rvItem = findViewById(R.id.rv_item);
        recyclerAdapterItem = new RecyclerAdapterLandItem(R.layout.layout_adapter_land_item_view);
        // Forwards the tapped row's SelectorEntity and its position; the cast relies on the
        // adapter holding only SelectorEntity items.
        recyclerAdapterItem.setOnItemClickListener((adapter, view, position) -> {
            SelectorEntity item = (SelectorEntity)adapter.getItem(position);
            onSelectorItemClick(item, position);
        });
        rvItem.setAdapter(recyclerAdapterItem);
        // With no item animator, replacing the whole list on each selection change runs no change
        // animations.
        rvItem.setItemAnimator(null);
    }

    /**
     * Not called here, because subclass fields are assigned only after this constructor returns;
     * subclasses call it from their own constructors.
     */
    protected abstract List<SelectorEntity> initData();

    /**
     * item点击
     * @param item item数据
     */
    protected abstract void onSelectorItemClick(SelectorEntity item, int position);

    protected void notifyItemChanged(List<SelectorEntity> list){
        // Replaces the adapter's whole data set with the given list.
        recyclerAdapterItem.setList(list);
    }

    /**
     * 设置点击回调
     * @param onItemClickListener item点击处理
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    protected void scrollToPosition(int position){
        rvItem.scrollToPosition(position);
    }

    /**
     * 单行格式
     */
    private static class RecyclerAdapterLandItem extends BaseQuickAdapter<SelectorEntity, BaseViewHolder> {


        public RecyclerAdapterLandItem(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder holder, SelectorEntity item) {
            ((TextView)holder.getView(R.id.tv_title)).setText(item.getTitle());

            TextView textView = holder.getView(R.id.tv_title);
            // The selected flag is set on both the title and the row container, so both can show
            // the selected state.
            textView.setSelected(item.isSelected());

            ViewGroup viewGroup = holder.getView(R.id.ll_item);
            viewGroup.setSelected(item.isSelected());

            ImageView imageView = holder.getView(R.id.iv_flag);
            // A resource id above 0 shows the flag icon; 0 or below hides it.
            if(item.getResId() > 0){
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(item.getResId());
            }else {
                imageView.setVisibility(View.GONE);
            }
        }
    }


    public interface OnItemClickListener {
        /**
         * 当点击的时候
         *
         */
        void onItemClick(Object value);
    }
}
