/*
 * Keeps at most one "play next" tips popup per player screen: showNextTipsPopupView builds and
 * shows it with the given source name after a fixed prefix, and dismissNextTipsPopupView closes it
 * and clears the field.
 */
package com.garrebex.tv.ui.activities;

import com.garrebex.tv.ui.popup.NextPreparePopupView;

/**
 * <p>描述：基本的播放的Activity</p>
 */
public abstract class BasePlayerActivity extends BaseMvpActivity {

    protected NextPreparePopupView mNextPreparePopupView = null;

    /**
     * 自动播放下一首的视图
     */
    protected void dismissNextTipsPopupView() {
        if(mNextPreparePopupView!=null){
            mNextPreparePopupView.dismiss();
            mNextPreparePopupView = null;
        }
    }
    protected void showNextTipsPopupView(String sourceName) {
        String prepareTips = "稍后播放：" + sourceName;
        mNextPreparePopupView = new NextPreparePopupView(this, prepareTips);
        mNextPreparePopupView.showPopupWindow();
    }

}
