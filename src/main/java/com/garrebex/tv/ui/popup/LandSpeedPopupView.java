/*
 * Popup offering 18 fixed playback speeds from 0.2 to 3, each titled with its value followed by
 * 倍速. curSpeed is the highlighted speed and index is its row, and initData refreshes both. A tap
 * or D-pad centre reports curSpeed to onItemClickListener and dismisses the popup. D-pad up and
 * down move the highlight through SPEEDS with wrap-around and scroll to it, and back dismisses.
 */
package com.garrebex.tv.ui.popup;

import android.content.Context;
import android.view.KeyEvent;

import com.garrebex.tv.logic.player.entity.SelectorEntity;

import java.util.ArrayList;
import java.util.List;

public class LandSpeedPopupView extends BaseLandPopupView {

    private float curSpeed;
    /**
     * Stays -1 until initData finds a SPEEDS entry exactly equal to curSpeed.
     */
    private int index = -1;

    private static final float[] SPEEDS = new float[]{0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.75f, 2f, 2.5f, 3f};


    public LandSpeedPopupView(Context context, float curSpeed) {
        super(context);
        this.curSpeed = curSpeed;
        List<SelectorEntity> data = initData();
        notifyItemChanged(data);
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        if (index >= 0) {
            scrollToPosition(index);
        }
    }


    @Override
    protected void onSelectorItemClick(SelectorEntity item, int position) {
        this.curSpeed = (float) item.getValue();
        List<SelectorEntity> data = initData();
        notifyItemChanged(data);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(curSpeed);
        }
        dismiss();
    }


    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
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
            onItemClickListener.onItemClick(curSpeed);
        }
        dismiss();
    }

    private void performSelectByKey(boolean down) {
        int size = SPEEDS.length;
        if (size == 0) {
            return;
        }
        if (down) {
            if (index == (size - 1)) {
                index = 0;
            } else {
                index++;
            }
        } else {
            // Using <= 0 also covers index -1, when no row is highlighted yet. Up then wraps to
            // the last speed, 3, while down from -1 goes to 0, which is 0.2.
            if (index <= 0) {
                index = size - 1;
            } else {
                index--;
            }
        }
        curSpeed = SPEEDS[index];
        List<SelectorEntity> data = initData();
        notifyItemChanged(data);
        scrollToPosition(index);
    }

    @Override
    protected List<SelectorEntity> initData() {
        List<SelectorEntity> list = new ArrayList<>();
        for (int i = 0, len = SPEEDS.length; i < len; ++i) {
            float item = SPEEDS[i];
            SelectorEntity entity = new SelectorEntity();
            // Joining the float to the string gives titles such as 0.2倍速, 1.0倍速 and 1.75倍速.
            entity.setTitle(item + "倍速");
            entity.setValue(item);
            // The comparison is an exact float match, so a computed value such as 1.0000001
            // highlights no row and leaves index unchanged.
            entity.setSelected(item == curSpeed);
            list.add(entity);
            if (item == curSpeed) {
                index = i;
            }
        }
        return list;
    }
}
