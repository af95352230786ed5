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

/**
 * Performs an SMS-code login and, on a 200 body, posts the LoginInfo to LiveDataBus under this
 * class's own static key, where observers of that key pick it up. The key stays null until the
 * first instance is constructed, so observers should subscribe only after creating one. Results
 * also flow to postState: "1" when the no-network hook fires, "2" for a non-200 body or a failed
 * call, "4" after a successful post.
 */
public class HistoryRepository extends BaseRepository {

    /**
     * Shared across instances and separate from the same-named fields of other repositories; the
     * first construction fixes its value.
     */
    public static String EVENT_KEY_KNOWLEDGE_LIST;

    public HistoryRepository() {
        // Assigning only while null keeps the key stable for observers across later constructions.
        if (null == EVENT_KEY_KNOWLEDGE_LIST) EVENT_KEY_KNOWLEDGE_LIST = StringUtil.getEventKey();
    }

    public void loginWithSms(String mobile,String validCode, final NetCallBack netCallBack) {

        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("validCode", validCode);

        // The mobile number and code are sent together as one JSON object built by Gson from the
        // map.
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
                        // A body code other than 200 is treated as a failure even if the call
                        // itself completed; the message is toasted and "2" is posted.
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
                        // Transport failures ignore the message and code passed in and only post
                        // "2".
                        postState("2");
                    }
                });
        addDisposable(disposable);
    }
}
