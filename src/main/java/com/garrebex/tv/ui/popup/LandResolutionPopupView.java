/*
 * Popup listing the resolution codes in supportResolutions, titled through
 * StringUtil.getResolutionName, with the row equal to resolution highlighted. When isBDResolution
 * is true, the "FHD" row also carries the ic_video_vip flag. A tap or D-pad centre reports the
 * chosen string to onItemClickListener and dismisses the popup. D-pad up and down move the
 * highlight cyclically and rebuild the rows, and back dismisses without reporting.
 */
package com.garrebex.tv.ui.popup;

import android.content.Context;
import android.view.KeyEvent;

import com.garrebex.tv.R;
import com.garrebex.tv.logic.player.entity.SelectorEntity;
import com.garrebex.tv.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LandResolutionPopupView extends BaseLandPopupView {

    private String resolution;
    /**
     * An empty list gives an empty popup, and up and down then do nothing.
     */
    private final List<String> supportResolutions;
    private final boolean isBDResolution;

    /**
     * Starts at 0 and becomes the position of the row equal to resolution. If no row matches, it
     * keeps its previous value, so on first show the popup scrolls to row 0.
     */
    private int index;

    public LandResolutionPopupView(Context context, String resolution, List<String> supportResolutions, boolean isBDResolution) {
        super(context);
        this.resolution = resolution;
        this.supportResolutions = supportResolutions;
        this.isBDResolution = isBDResolution;
        List<SelectorEntity> data = initData();
        notifyItemChanged(data);
    }

    @Override
    protected void onSelectorItemClick(SelectorEntity item, int position) {
        this.resolution = (String) item.getValue();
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
            // Reports the currently highlighted resolution, which up and down may have changed
            // since the popup opened.
            onItemClickListener.onItemClick(resolution);
        }
        dismiss();
    }

    private void performSelectByKey(boolean down) {
        int size = supportResolutions.size();
        if (size == 0) {
            return;
        }
        if (down) {
            // With three resolutions, down from index 2 wraps to 0 and up from 0 wraps to 2.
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
        resolution = supportResolutions.get(index);
        List<SelectorEntity> data = initData();
        notifyItemChanged(data);
    }

    @Override
    protected List<SelectorEntity> initData() {
        List<SelectorEntity> list = new ArrayList<>();
        for (int i = 0, len = supportResolutions.size(); i < len; ++i) {
            String item = supportResolutions.get(i);
            SelectorEntity entity = new SelectorEntity();
            entity.setTitle(StringUtil.getResolutionName(item));
            entity.setValue(item);
            if (isBDResolution) {
                // Only the code "FHD" gets the flag, and only when isBDResolution is true; no
                // resId is set on any other row.
                if ("FHD".equals(item)) {
                    entity.setResId(R.drawable.ic_video_vip);
                }
            }
            // Rows are matched with equals, so a null resolution highlights no row.
            entity.setSelected(item.equals(resolution));
            list.add(entity);
            if (item.equals(resolution)) {
                index = i;
            }
        }
        return list;
    }
}
