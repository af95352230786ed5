/*
 * Builds the process-wide OkHttp client and Retrofit ApiService. The client sends the login token
 * in the "token" header when one is given. When the system property windpower.server is set (for
 * example http://127.0.0.1:18083), every request for one of the code's own *.example hosts goes
 * to that address instead, path and query kept; unset, the code's addresses stand.
 */
package com.lorvinix.http;

import android.content.Context;
import android.text.TextUtils;

import com.zf.windpower.network.ApiService;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpHelper {
    public static final String SERVER_PROPERTY = "windpower.server";

    private static OkHttpClient okHttpClient;
    private static ApiService apiService;

    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static ApiService getApiService() {
        return apiService;
    }

    /**
     * The address the setting points a request at, or the request's own address.
     */
    private static HttpUrl redirect(HttpUrl url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server) || !url.host().endsWith(".example")) {
            return url;
        }
        HttpUrl target = HttpUrl.get(server);
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    public static class Builder {
        private OkHttpClient client;
        private Retrofit retrofit;

        public Builder(Context context) {
        }

        public Builder initOkHttp(final String token) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request.Builder request = chain.request().newBuilder().url(redirect(chain.request().url()));
                        if (!TextUtils.isEmpty(token)) {
                            request.header("token", token);
                        }
                        return chain.proceed(request.build());
                    })
                    .build();
            return this;
        }

        public Builder createRetrofit(String baseUrl) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            return this;
        }

        public HttpHelper build() {
            okHttpClient = client;
            apiService = retrofit.create(ApiService.class);
            return new HttpHelper();
        }
    }
}
