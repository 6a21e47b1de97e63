/*
 * Popup for choosing one of the five PlayMode constants in MODES. playMode holds the highlighted
 * value and index holds its row, and initData rebuilds every row from playMode and updates index.
 * A tap or D-pad centre reports the value to onItemClickListener and dismisses the popup. D-pad up
 * and down only move the highlight, wrapping at either end, and back dismisses without reporting.
 */
package com.garrebex.tv.ui.popup;

import android.content.Context;
import android.view.KeyEvent;

import com.garrebex.tv.logic.player.consts.PlayMode;
import com.garrebex.tv.logic.player.entity.SelectorEntity;
import com.garrebex.tv.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放模式
 */
public class LandPlayModePopupView extends BaseLandPopupView {

    private int playMode;
    /**
     * Stays -1 until initData finds a row matching playMode; if playMode matches none of MODES, it
     * keeps its last value.
     */
    private int index = -1;

    private static final int[] MODES = new int[]{PlayMode.SEQUENCE, PlayMode.SINGLE, PlayMode.SHUFFLE, PlayMode.CYCLE, PlayMode.REVERSE};

    public LandPlayModePopupView(Context context, int playMode) {
        super(context);
        this.playMode = playMode;
        List<SelectorEntity> data = initData();
        notifyItemChanged(data);
    }

    @Override
    protected void onSelectorItemClick(SelectorEntity item, int position) {
        // The value is the Integer that initData stored, unboxed here.
        this.playMode = (int) item.getValue();
        List<SelectorEntity> data = initData();
        notifyItemChanged(data);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(item.getValue());
        }
        dismiss();
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        if (index >= 0) {
            scrollToPosition(index);
        }
    }

    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Up, down and centre act on key release, back acts on key press, and every other key goes
        // to the base class.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                performSelectByKey(keyCode == KeyEvent.KEYCODE_DPAD_DOWN);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                performOkKey();
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
        }
        return super.onDispatchKeyEvent(event);
    }

    private void performOkKey() {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(playMode);
        }
        dismiss();
    }

    private void performSelectByKey(boolean down) {
        int size = MODES.length;
        if (size == 0) {
            return;
        }
        if (down) {
            // The highlight wraps around: with five modes, down from index 4 goes to 0 and up from
            // 0 goes to 4.
            if (index == (size - 1)) {
                index = 0;
            } else {
                index++;
            }
        } else {
            if (index == 0) {
                index = size - 1;
            } else {
                index--;
            }
        }
        // The highlighted mode becomes playMode, so a following centre press reports it.
        playMode = MODES[index];
        List<SelectorEntity> data = initData();
        notifyItemChanged(data);
        scrollToPosition(index);
    }

    @Override
    protected List<SelectorEntity> initData() {
        List<SelectorEntity> list = new ArrayList<>();
        for (int i = 0; i < MODES.length; ++i) {
            int item = MODES[i];
            SelectorEntity entity = new SelectorEntity();
            entity.setTitle(StringUtil.getPlayModeName(item));
            entity.setValue(item);
            entity.setSelected(playMode == item);
            list.add(entity);
            if (playMode == item) {
                index = i;
            }
        }
        return list;
    }
}
