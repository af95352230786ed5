/*
 * Stand-in for OkGo's GetRequest (com.lzy.okgo.request): a GET of one address, made through
 * OkGo's OkHttpClient.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Request;

public class GetRequest<T> {

    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Call getRawCall() {
        return OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).get().build());
    }
}
