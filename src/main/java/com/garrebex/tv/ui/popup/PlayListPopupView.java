/*
 * Shows the player's media list as a 300dp panel that slides in from the right edge, and starts
 * playback of the item the user picks. The list and the starting highlight are read once from
 * PlayerController when the popup is built. D-pad up and down move a local highlight
 * (tempPlayIndex) that wraps at both ends without touching playback. D-pad center, or a click on a
 * row, calls PlayerController.play for that index and closes the popup.
 */
package com.garrebex.tv.ui.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrebex.tv.R;
import com.garrebex.tv.logic.player.PlayerController;
import com.garrebex.tv.logic.player.entity.SMediaEntity;
import com.garrebex.tv.utils.ImageLoader;

import razerdp.basepopup.BasePopupWindow;

public class PlayListPopupView extends BasePopupWindow {

    private final RecyclerView rvPlayList;
    private final RecyclerAdapterLandPlayList recyclerAdapterLandPlayList;

    public PlayListPopupView(Context context) {
        super(context);

        setContentView(R.layout.layout_play_list_popup_view);
        setOutSideDismiss(true);
        setPopupFadeEnable(true);
        setPopupGravity(Gravity.END);
        setWidth(SizeUtils.dp2px(300));
        setShowAnimation(AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.right_fade_in));
        setDismissAnimation(AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.right_fade_out));

        rvPlayList = findViewById(R.id.rv_play_list);

        recyclerAdapterLandPlayList = new RecyclerAdapterLandPlayList(R.layout.layout_adapter_media_item_view);
        // A click plays the clicked row directly, whatever row the key highlight is currently on.
        recyclerAdapterLandPlayList.setOnItemClickListener((adapter, view, position) -> performSelectIndex(position));
        recyclerAdapterLandPlayList.setList(PlayerController.getInstance().getMedias());
        // Rows are bound against this index, so the playing item is already marked the first time
        // the list shows.
        recyclerAdapterLandPlayList.setPlayIndex(PlayerController.getInstance().getPlayIndex());

        rvPlayList.setAdapter(recyclerAdapterLandPlayList);
        rvPlayList.scrollToPosition(PlayerController.getInstance().getPlayIndex());
        // With no item animator, the full-range change notify in setPlayIndex rebinds rows in
        // place instead of running change animations on every key press.
        rvPlayList.setItemAnimator(null);

        // The key highlight starts on the playing item, so the first up or down step moves from
        // there.
        tempPlayIndex = PlayerController.getInstance().getPlayIndex();
    }

    /**
     * Moves the marked row: stores the new index in the adapter, scrolls it into view, then
     * rebinds every row because the previously marked row, wherever it is, must drop its selected
     * state too.
     */
    private void setPlayIndex(int index) {
        recyclerAdapterLandPlayList.setPlayIndex(index);
        rvPlayList.scrollToPosition(index);
        recyclerAdapterLandPlayList.notifyItemRangeChanged(0, recyclerAdapterLandPlayList.getItemCount());
    }

    /**
     * Hands the index to the player and closes the popup; the list itself is not updated here.
     */
    private void performSelectIndex(int index){
        PlayerController.getInstance().play(index);
        dismiss();
    }

    /**
     * Index of the row highlighted by D-pad keys; it only reaches PlayerController.play when
     * center is pressed.
     */
    private int tempPlayIndex;
    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Keys act on release; presses and other keys fall through to the base popup handling.
        if(event.getAction() == KeyEvent.ACTION_UP){
            if(keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                performSelectByKey(keyCode == KeyEvent.KEYCODE_DPAD_DOWN);
                return true;
            }
            else if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
                performSelectIndex(tempPlayIndex);
                return true;
            }
        }
        return super.onDispatchKeyEvent(event);
    }

    /**
     * Steps the highlight with wraparound, using the controller's current list size. With 5 items,
     * down from 4 gives 0 and up from 0 gives 4; an empty list leaves everything untouched.
     */
    private void performSelectByKey(boolean down){
        int size = PlayerController.getInstance().getMedias().size();
        if(size == 0) return;
        if(down){
            if(tempPlayIndex == size-1){
                tempPlayIndex = 0;
            }
            else{
                tempPlayIndex += 1;
            }
        }
        else{
            if(tempPlayIndex == 0){
                tempPlayIndex = size-1;
            }
            else{
                tempPlayIndex -=1;
            }
        }
        setPlayIndex(tempPlayIndex);
    }

    private static class RecyclerAdapterLandPlayList extends BaseQuickAdapter<SMediaEntity, BaseViewHolder> {

        /**
         * -1 matches no row, so nothing is marked until setPlayIndex is called.
         */
        private int playIndex = -1;

        public RecyclerAdapterLandPlayList(int layoutResId) {
            super(layoutResId);
        }

        public void setPlayIndex(int playIndex) {
            this.playIndex = playIndex;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, SMediaEntity audioEntity) {
            // The row position is looked up from the entity itself. When it equals playIndex, the
            // title and container get selected state and the playing icon is shown; otherwise the
            // icon is hidden.
            int position = getItemPosition(audioEntity);

            TextView tvTitle = baseViewHolder.getView(R.id.tv_title);
            tvTitle.setText(audioEntity.getName());
            ViewGroup clLayout = baseViewHolder.getView(R.id.cl_layout);

            ShapeableImageView ivCover = baseViewHolder.getView(R.id.iv_cover);
            ImageLoader.urlLoader(getContext(), audioEntity.getCoverUrl(), ivCover);

            ImageView ivPlaying = baseViewHolder.getView(R.id.tv_playing);
            boolean isPlaying = position == playIndex;
            tvTitle.setSelected(isPlaying);
            clLayout.setSelected(isPlaying);
            ivPlaying.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        }
    }
}
