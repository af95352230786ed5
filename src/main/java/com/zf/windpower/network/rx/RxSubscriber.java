package com.zf.windpower.network.rx;

import com.zf.windpower.App;
import com.zf.windpower.network.utils.NetworkUtils;

import io.reactivex.subscribers.DisposableSubscriber;
import retrofit2.HttpException;

/**
 * A request's subscriber: without a network it calls onNoNetWork and cancels the request; a reply
 * goes to onSuccess, and an error to onFailure with its message and HTTP status (-1 when there is
 * no HTTP reply).
 */
public abstract class RxSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    protected void onStart() {
        if (!NetworkUtils.isNetworkAvailable(App.instance())) {
            onNoNetWork();
            dispose();
            return;
        }
        super.onStart();
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(String.valueOf(e.getMessage()), e instanceof HttpException ? ((HttpException) e).code() : -1);
    }

    @Override
    public void onComplete() {
    }

    protected void onNoNetWork() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String msg, int code);
}
