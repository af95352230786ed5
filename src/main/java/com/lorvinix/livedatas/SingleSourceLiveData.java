/*
 * Forwards values from one swappable source LiveData to its own observers, and observes that
 * source only while this LiveData itself has active observers.
 */
package com.lorvinix.livedatas;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * 代理LiveData，可以添加原始的LiveData作为数据源
 * 同时Owner触发active时也只会参照最新的LiveData数据源防止重复读取相同的数据
 *
 * @param <T> LiveData内含的数据类型
 */
public class SingleSourceLiveData<T> extends MutableLiveData<T> {
    private LiveData<T> lastSource;
    private T lastData;

    private final Observer<T> observer = new Observer<T>() {
        @Override
        public void onChanged(T t) {
            // Null always passes through; any other value is dropped when it is the same reference
            // as the last forwarded one, so re-attaching to a source does not repeat its current
            // value.
            if (t == null || t != lastData) {
                lastData = t;
                setValue(t);
            }
        }
    };

    public void setSource(LiveData<T> source) {
        // A null source and the current source are both ignored, so setting the same source again
        // keeps the existing subscription.
        if (source == null || (lastSource != null && lastSource == source)) {
            return;
        }

        if (lastSource != null) {
            lastSource.removeObserver(observer);
        }

        lastSource = source;
        // When there are no active observers, onActive attaches the observer later instead.
        if (hasActiveObservers()) {
            lastSource.observeForever(observer);
        }
    }

    @Override
    protected void onActive() {
        super.onActive();
        if (lastSource != null) {
            lastSource.observeForever(observer);
        }
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        if (lastSource != null) {
            lastSource.removeObserver(observer);
        }
    }
}
