/*
 * Consent gate shown at launch. If the agreement flag is already stored in MMKV it goes straight
 * to MainActivity and finishes; otherwise it shows the protocol panel. Entering needs both radio
 * buttons to have been clicked, then stores the flag, calls App.initPlugin and opens the home
 * screen. The two protocol rows open WebViewActivity with the page address in the "link" extra.
 */
package com.garrebex.tv.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.garrebex.tv.App;
import com.garrebex.tv.R;
import com.garrebex.tv.utils.MMKVUtil;

public class SplashActivity extends AppCompatActivity {

    private boolean isServerEnter;
    private boolean isPrivateEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        View viewPrivateAgree = findViewById(R.id.ll_protocol);
        View viewExit = findViewById(R.id.tv_exit);
        TextView tvEnter = findViewById(R.id.tv_agree);
        RadioButton rbtnServerAgree = findViewById(R.id.rbtn_server_protocol);
        RadioButton rbtnPrivateAgree = findViewById(R.id.rbtn_private_protocol);

        viewExit.setOnClickListener(v -> finish());
        // These flags are only ever set to true here; nothing in this class clears them.
        rbtnServerAgree.setOnClickListener(v -> isServerEnter = true);
        rbtnPrivateAgree.setOnClickListener(v -> isPrivateEnter = true);
        tvEnter.setOnClickListener(v -> {
            if (isServerEnter && isPrivateEnter) {
                saveFlag();
                App.initPlugin();
                jumpToHome();
            } else {
                ToastUtils.showShort("请先阅读并同意协议");
            }
        });

        tvEnter.requestFocus();

        findViewById(R.id.rl_privacy_protocol).setOnClickListener(v -> jumpToWebView("https://docs.example/fh5/article/24643"));
        findViewById(R.id.rl_user_protocol).setOnClickListener(v -> jumpToWebView("https://docs.example/fh5/article/24716"));
        // Read after the listeners are set; when the flag is present the activity finishes at once
        // and the panel is never shown.
        boolean isAgreed = MMKVUtil.getInstance().decodeBool("isPrivateAgree", false);
        if (isAgreed) {
            jumpToHome();
        } else {
            viewPrivateAgree.setVisibility(View.VISIBLE);
        }
    }

    private void jumpToWebView(String umjCloudUrl) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("link", umjCloudUrl);
        startActivity(intent);
    }

    private void saveFlag() {
        MMKVUtil.getInstance().encode("isPrivateAgree", true);
    }

    private void jumpToHome() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
