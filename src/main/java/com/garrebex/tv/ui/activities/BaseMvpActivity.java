package com.garrebex.tv.ui.activities;

import com.garrebex.tv.mvp.view.MVPActivity;

/**
 * 描述：已使用MVP的Activity继承此类
 */
public abstract class BaseMvpActivity extends MVPActivity {

}
