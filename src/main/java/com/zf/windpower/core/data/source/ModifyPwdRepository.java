/*
 * Runs two independent requests, one sending an SMS to a phone number and one submitting a new
 * password with a code. Each result is announced on its own LiveDataBus key. Both methods build a
 * small JSON body from a HashMap and subscribe through the io_main transformer and addDisposable.
 * Both follow the same outcome rule: code 200 posts the CommonVo on the bus and then state "4",
 * other codes toast res.message and post "2", transport failures post "2", and no network posts
 * "1".
 */
package com.zf.windpower.core.data.source;

import com.google.gson.Gson;
import com.lorvinix.http.rx.RxSchedulers;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 1、发送短信
 * 2、修改密码
 */
public class ModifyPwdRepository extends BaseRepository {

    /**
     * Both keys are static and shared by all instances; they are null until the first
     * ModifyPwdRepository is constructed.
     */
    public static String EVENT_KEY_MODIFY_PWD;
    public static String EVENT_SEND_SMS;


    public ModifyPwdRepository() {
        // Only EVENT_KEY_MODIFY_PWD is tested, so this constructor always assigns both keys
        // together in a single pass.
        if (EVENT_KEY_MODIFY_PWD == null) {
            EVENT_KEY_MODIFY_PWD = StringUtil.getEventKey();
            EVENT_SEND_SMS = StringUtil.getEventKey();
        }
    }


    /**
     * 修改密码
     *
     * @param newPwd    新密码
     * @param validCode 验证码
     */
    public void appPwd(String newPwd, String validCode) {
        // For appPwd("newPass1", "123456"), the body becomes a JSON object with validCode "123456"
        // and newPwd "newPass1". validCode is sent exactly as given, and nothing in this class
        // ties it to an earlier sendSms call.
        Map<String, String> params = new HashMap<>();
        params.put("validCode", validCode);
        params.put("newPwd", newPwd);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));

        addDisposable(apiService.appPwd(body)
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<CommonVo>() {

                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    @Override
                    public void onSuccess(CommonVo res) {
                        if (res.code == BaseVo.SUC_CODE) {
                            //通知
                            LiveDataBus.get().with(EVENT_KEY_MODIFY_PWD).postValue(res);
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

    /**
     * 发送短信
     *
     * @param phoneNumber 手机号
     */
    public void sendSms(String phoneNumber) {
        // The body carries a single field, phoneNumber, whose value is serialized exactly as
        // passed in.
        Map<String, String> params = new HashMap<>();
        params.put("phoneNumber", phoneNumber);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));

        addDisposable(apiService.sendSms(body)
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<CommonVo>() {

                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    @Override
                    public void onSuccess(CommonVo res) {
                        if (res.code == BaseVo.SUC_CODE) {
                            //通知
                            LiveDataBus.get().with(EVENT_SEND_SMS).postValue(res);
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
