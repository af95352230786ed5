/*
 * Adds offline caching to OkHttp calls: with no network the request is forced to the cache, and
 * the response's Cache-Control is rewritten to allow 30 seconds of freshness online or a day of
 * staleness offline.
 */
package com.zf.windpower.network.interceptor;

import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zf.windpower.App;
import com.zf.windpower.network.utils.NetworkUtils;

import java.io.IOException;

public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        //没有网络连接时 从本地缓存里面读数据
        if(!NetworkUtils.isNetworkAvailable(App.instance())){
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        int maxAge = 30;
        // 86400 seconds, i.e. one day of accepted staleness when offline.
        int maxStale = 24*60*60;
        Response response = chain.proceed(request);
        // Connectivity is checked again here, so the header rewrite follows the state after the
        // call, not the state before it.
        if(NetworkUtils.isNetworkAvailable(App.instance())){
            response = response.newBuilder().header("Cache-Control" , "public, max-age=" + maxAge).removeHeader("Pragma").build();
        }else {
            response = response.newBuilder().header("Cache-Control" , "public, only-if-cached, max-stale=" + maxStale).removeHeader("Pragma").build();
        }
        return response;
    }
}
