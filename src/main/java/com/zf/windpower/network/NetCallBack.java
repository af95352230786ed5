/*
 * Receives the outcome of a network call: onSuccess gets data of type T, and onError gets an int
 * code and a message.
 */
package com.zf.windpower.network;

public interface NetCallBack<T> {
    void onSuccess(T data);

    void onError(final int code, final String msg);
}
