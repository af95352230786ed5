/*
 * Sends an SMS-code login request and, when the response body carries code 200, publishes the
 * returned LoginInfo on LiveDataBus under the class's static event key. Observers can only find
 * that key after an instance exists, because the first constructor call assigns it. Each outcome
 * also reports a string through postState: "1" from the no-network hook, "2" for a non-200 body or
 * a failed call, and "4" after the value is published.
 */
package com.zf.windpower.core.data.source;

import com.google.gson.Gson;
import com.lorvinix.http.rx.RxSchedulers;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.account.LoginInfo;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GearBoxCodeRepository extends BaseRepository {

    /**
     * One value for the whole class, assigned by the first constructor call, so every instance
     * publishes under the same key and observers can reuse it.
     */
    public static String EVENT_KEY_KNOWLEDGE_LIST;

    public GearBoxCodeRepository() {
        // The null check keeps an existing key, so a second instance does not move the event to a
        // fresh key that current observers are not watching.
        if (null == EVENT_KEY_KNOWLEDGE_LIST) EVENT_KEY_KNOWLEDGE_LIST = StringUtil.getEventKey();
    }

    public void loginWithSms(String mobile,String validCode, final NetCallBack netCallBack) {

        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("validCode", validCode);

        // Gson turns the two-entry map into one JSON object, e.g. {"mobile":"…","validCode":"…"},
        // which is sent as the UTF-8 JSON request body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(params));

        Disposable disposable = apiService.loginWithSms(requestBody).compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<LoginInfo>() {
                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    /**
                     * 返回结果
                     *
                     * @param loginInfo
                     */
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        // Only a body code of exactly 200 counts as success; any other code shows
                        // the server's message as a toast and posts "2" instead.
                        if (loginInfo.code == BaseVo.SUC_CODE) {
                            LiveDataBus.get().with(EVENT_KEY_KNOWLEDGE_LIST).postValue(loginInfo);
                            postState("4");
                        } else {
                            ToastUtils.showToast(loginInfo.message);
                            postState("2");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postState("2");
                    }
                });
        addDisposable(disposable);
    }
}
