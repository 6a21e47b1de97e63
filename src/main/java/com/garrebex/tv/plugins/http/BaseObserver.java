package com.garrebex.tv.plugins.http;

import com.garrebex.tv.plugins.http.exception.HttpException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Unwraps the envelope: a successful one hands its data to onSuccess; an error envelope, an HTTP
 * error status or a network failure arrive at onFailure.
 */
public abstract class BaseObserver<T> implements Observer<BaseResp<T>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResp<T> resp) {
        if (resp.isSuccess()) {
            onSuccess(resp.getData());
        } else {
            onFailure(new HttpException(resp.getCode(), resp.getMsg(), null));
        }
    }

    @Override
    public void onError(Throwable e) {
        int code = e instanceof retrofit2.HttpException ? ((retrofit2.HttpException) e).code() : -1;
        onFailure(new HttpException(code, e.getMessage(), e));
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(HttpException e);
}
