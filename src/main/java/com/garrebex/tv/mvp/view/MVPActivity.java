package com.garrebex.tv.mvp.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garrebex.tv.mvp.presenter.MVPPresenter;

/**
 * Base of a screen with a presenter: shows the layout, attaches this activity to the presenter
 * as its view, lets it follow the lifecycle, then calls initData.
 */
public abstract class MVPActivity extends AppCompatActivity {

    protected MVPPresenter mPresenter;

    protected abstract int getLayoutResourceId();

    protected abstract MVPPresenter createPresenter();

    protected abstract void initData();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
        mPresenter = createPresenter();
        mPresenter.attachView(this);
        getLifecycle().addObserver(mPresenter);
        initData();
    }

    @Override
    protected void onDestroy() {
        getLifecycle().removeObserver(mPresenter);
        mPresenter.detachView();
        super.onDestroy();
    }
}
