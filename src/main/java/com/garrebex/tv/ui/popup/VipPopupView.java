/*
 * Shows a centered dialog holding a QR code generated from a fixed web address, closed by its
 * close button, a touch outside, or the back or center key.
 */
package com.garrebex.tv.ui.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.garrebex.tv.R;
import com.garrebex.tv.utils.QRCodeUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * vip 界面
 */
public class VipPopupView extends BasePopupWindow {

    public VipPopupView(Context context) {
        super(context);
        setOutSideDismiss(true);
        setPopupFadeEnable(true);
        setPopupGravity(Gravity.CENTER);
        setShowAnimation(AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.bottom_fade_in));
        setDismissAnimation(AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.bottom_fade_out));

        setContentView(R.layout.layout_vip_popup_view);

        ImageView ivQrCode = findViewById(R.id.iv_qr_code);
        // The QR bitmap is built synchronously in the constructor, 200dp converted to pixels on
        // each side.
        ivQrCode.setImageBitmap(QRCodeUtils.syncEncodeQRCode("https://cloud.example/fh5/article/24508", SizeUtils.dp2px(200)));

        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Back and center close the popup on key down and the event is consumed; every other key
        // goes to the base handler.
        if (action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            dismiss();
            return true;
        }
        return super.onDispatchKeyEvent(event);
    }
}
