/*
 * The application: keeps the process-wide instance that utilities and the database read, and
 * builds the HTTP client with the stored login token so that repositories have their ApiService
 * from the start; downloads use the same client.
 */
package com.zf.windpower;

import android.app.Application;

import com.lorvinix.http.HttpHelper;
import com.lzy.okgo.OkGo;
import com.zf.windpower.network.Api;
import com.zf.windpower.util.SPUtil;

public class App extends Application {
    private static App instance;

    public static App instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new HttpHelper.Builder(this).initOkHttp(SPUtil.getString("token", "")).createRetrofit(Api.BASE_URL).build();
        OkGo.getInstance().setOkHttpClient(HttpHelper.getOkHttpClient());
    }
}
