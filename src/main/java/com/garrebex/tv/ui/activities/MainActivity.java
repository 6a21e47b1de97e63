/*
 * Home screen: a click on the guide panel opens MediaPlayerActivity, and the back key is taken
 * over so that a first press only shows a tip and a second press within three seconds leaves the
 * app.
 */
package com.garrebex.tv.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.garrebex.tv.R;
import com.garrebex.tv.utils.TokenUtil;

public class MainActivity extends FragmentActivity {

    private final Handler mBackHandler = new Handler(Looper.getMainLooper());
    private boolean mIsBackKeyPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.ll_guide_left).setOnClickListener(v ->
                startActivity(new Intent(this, MediaPlayerActivity.class)));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startKeyBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * mIsBackKeyPressed marks the three-second window, cleared by the delayed task; the exit
     * branch removes that pending task, overwrites the token with an empty string, finishes and
     * then ends the whole process.
     */
    private void startKeyBack() {
        if (mIsBackKeyPressed) {
            mBackHandler.removeCallbacksAndMessages(null);
            TokenUtil.setToken("");
            finish();
            System.exit(0);
        } else {
            mIsBackKeyPressed = true;
            ToastUtils.showShort(R.string.exit_app_tips);
            mBackHandler.postDelayed(() -> mIsBackKeyPressed = false, 3000);
        }
    }

}
