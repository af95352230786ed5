/*
 * Sends the requests for changing a bound phone number. sendSms asks for a verification code for
 * one number, and changeBindPhone submits the old and new numbers with their codes as a JSON body.
 * A successful rebind is published on the LiveDataBus channel keyed by
 * EVENT_KEY_CHANGE_BIND_PHONE, while the SMS result goes straight to the caller's NetCallBack.
 * Both calls post state "1" without network, "4" on code 200 and "2" otherwise.
 */
package com.zf.windpower.core.data.source;

import com.google.gson.Gson;
import com.lorvinix.http.rx.RxSchedulers;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 描述:更换手机号资源处理类
 */
public class ChangeBindPhoneRepository extends BaseRepository {

    /**
     * Assigned once by the first constructor call and shared statically; observers need this same
     * key to receive rebind results.
     */
    public static String EVENT_KEY_CHANGE_BIND_PHONE = null;

    public ChangeBindPhoneRepository() {
        if (EVENT_KEY_CHANGE_BIND_PHONE == null) {
            EVENT_KEY_CHANGE_BIND_PHONE = StringUtil.getEventKey();
        }
    }

    /**
     * All four values go into one map that Gson serializes. A non-200 code toasts the server
     * message and posts "2" but publishes nothing, so observers of the key only ever see
     * successful responses.
     */
    public void changeBindPhone(String oldMobile, String oldMobileValidCode, String newMobile, String newMobileValidCode) {
        Map map = new HashMap<>();
        map.put("oldMobile", oldMobile);
        map.put("oldMobileValidCode", oldMobileValidCode);
        map.put("newMobile", newMobile);
        map.put("newMobileValidCode", newMobileValidCode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        addDisposable(
                apiService.changeBindPhone(body)
                        .compose(RxSchedulers.io_main())
                        .subscribeWith(new RxSubscriber<CommonVo>() {

                            @Override
                            protected void onNoNetWork() {
                                postState("1");
                            }

                            @Override
                            public void onSuccess(CommonVo commonVo) {
                                if (commonVo.code == BaseVo.SUC_CODE) {
                                    LiveDataBus.get().with(EVENT_KEY_CHANGE_BIND_PHONE).postValue(commonVo);
                                    postState("4");
                                } else {
                                    ToastUtils.showToast(commonVo.message);
                                    postState("2");
                                }
                            }

                            // A transport failure only posts "2", with no toast and no bus
                            // message.
                            @Override
                            public void onFailure(String msg, int code) {
                                postState("2");
                            }
                        })
        );
    }

    /**
     * The callback only ever receives onSuccess. Non-200 codes and transport failures never call
     * it, so callers learn of those outcomes only through the posted state.
     */
    public void sendSms(String phoneNumber, final NetCallBack<CommonVo> netCallBack) {
        Map map = new HashMap<>();
        map.put("phoneNumber", phoneNumber);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        addDisposable(
                apiService.sendSms(body)
                        .compose(RxSchedulers.io_main())
                        .subscribeWith(new RxSubscriber<CommonVo>() {

                            @Override
                            protected void onNoNetWork() {
                                postState("1");
                            }

                            @Override
                            public void onSuccess(CommonVo commonVo) {
                                if (commonVo.code == BaseVo.SUC_CODE) {
                                    netCallBack.onSuccess(commonVo);
                                    postState("4");
                                } else {
                                    ToastUtils.showToast(commonVo.message);
                                    postState("2");
                                }
                            }

                            @Override
                            public void onFailure(String msg, int code) {
                                postState("2");
                            }
                        })
        );
    }
}
