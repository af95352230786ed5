/*
 * Submits a service application and broadcasts the server's reply on the LiveDataBus. serviceApply
 * serializes the whole SerApply object with Gson as the JSON request body and subscribes to
 * apiService.serviceApply. On code 200 it posts the CommonVo under EVENT_KEY_APPLY, followed by
 * state "4".
 */
package com.zf.windpower.core.data.source;

import com.google.gson.Gson;
import com.lorvinix.http.rx.RxSchedulers;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.pojo.support.SerApply;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.ToastUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 服务申请
 *
 */
public class OnlineSupportApplyRepository extends BaseRepository {

    /**
     * Null until the first instance is built, so observers must read it afterwards to listen on
     * the right channel.
     */
    public static String EVENT_KEY_APPLY;


    public OnlineSupportApplyRepository() {
        if (EVENT_KEY_APPLY == null) {
            EVENT_KEY_APPLY = StringUtil.getEventKey();
        }
    }


    /**
     * 服务申请
     */
    public void serviceApply(SerApply apply) {
        // Every field that Gson serializes from SerApply goes into the body, so adding a field to
        // that class changes what is sent.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(apply));

        addDisposable(apiService.serviceApply(body)
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<CommonVo>() {

                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    @Override
                    public void onSuccess(CommonVo res) {
                        // A non-200 reply toasts res.message and posts "2" without any bus event;
                        // transport failures post only "2".
                        if (res.code == BaseVo.SUC_CODE) {
                            LiveDataBus.get().with(EVENT_KEY_APPLY).postValue(res);
                            postState("4");
                        } else {
                            ToastUtils.showToast(res.message);
                            postState("2");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postState("2");
                    }
                }));
    }

}
