package com.garrebex.tv.mvp.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.garrebex.tv.mvp.model.MVPModel;

import java.lang.ref.WeakReference;

/**
 * Base of a screen's presenter. It holds its view weakly (null before attachView and after
 * detachView) and follows the lifecycle of the activity that observes it.
 */
public abstract class MVPPresenter<M extends MVPModel, V> implements LifecycleObserver {

    protected WeakReference<V> mView;
    protected M mModel = getModelImpl();

    protected abstract M getModelImpl();

    public void attachView(V view) {
        mView = new WeakReference<>(view);
    }

    public void detachView() {
        mView = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner lifecycleOwner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner lifecycleOwner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(LifecycleOwner lifecycleOwner) {
    }
}
