/*
 * Popup anchored to the top that shows the given text in tv_tips on a transparent background. It
 * fades in from the top, closes on an outside touch, and leaves the background fade turned off.
 */
package com.garrebex.tv.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.garrebex.tv.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 准备弹出窗
 */
public class NextPreparePopupView extends BasePopupWindow {

    public NextPreparePopupView(Context context, String text) {
        super(context);
        setContentView(R.layout.layout_next_prepare_popup_view);
        setBackgroundColor(Color.TRANSPARENT);
        setOutSideDismiss(true);
        setPopupFadeEnable(false);
        setPopupGravity(Gravity.TOP);
        setShowAnimation(AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.top_fade_in));
        TextView textView = findViewById(R.id.tv_tips);
        textView.setText(text);
    }
}
