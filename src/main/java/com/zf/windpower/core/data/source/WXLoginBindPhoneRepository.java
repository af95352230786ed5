/*
 * Runs the wx login and phone-binding requests. wxLogin posts a WxInfo as JSON, sendSms asks for a
 * code for a phone number, and wxBindMobile sends a mobile, a validCode and the WxInfo tokens.
 * Each call builds a JSON body with Gson, subscribes through apiService, and reports through both
 * postState and a NetCallBack. The methods differ in which errors reach the callback, so callers
 * must not assume onError always fires.
 */
package com.zf.windpower.core.data.source;

import com.google.gson.Gson;
import com.lorvinix.http.rx.RxSchedulers;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.pojo.account.LoginInfo;
import com.zf.windpower.core.data.pojo.account.WxInfo;
import com.zf.windpower.core.data.pojo.account.WxLoginInfoVo;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WXLoginBindPhoneRepository extends BaseRepository {

    public void wxLogin(WxInfo wxInfo, NetCallBack<WxLoginInfoVo> netCallBack) {
        // Gson serializes the whole WxInfo object by its fields, so its field names become the
        // JSON keys sent to wxLogin. The body is sent as application/json; charset=utf-8, the
        // same type the other two requests use.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(wxInfo));
        addDisposable(apiService.wxLogin(body)
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<WxLoginInfoVo>() {
                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    @Override
                    public void onSuccess(WxLoginInfoVo wxLoginInfoVo) {
                        if (wxLoginInfoVo.code == BaseVo.SUC_CODE) {
                            netCallBack.onSuccess(wxLoginInfoVo);
                            postState("4");
                        } else {
                            // A non-200 result is toasted and also sent to netCallBack.onError
                            // with the server's code and message, then "2" is posted.
                            ToastUtils.showToast(wxLoginInfoVo.message);
                            netCallBack.onError(wxLoginInfoVo.code, wxLoginInfoVo.message);
                            postState("2");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postState("2");
                        // Only a failure with code 501 reaches netCallBack. Every other failure
                        // just posts "2", and the caller gets neither onSuccess nor onError.
                        if (code == 501) {
                            netCallBack.onError(code, msg);
                        }
                    }
                }));
    }

    public void sendSms(String phoneNumber, NetCallBack<CommonVo> netCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneNumber", phoneNumber);
        // The map holds a single key, so the body is a one-field JSON object of the form
        // {"phoneNumber": value}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        addDisposable(apiService.sendSms(body)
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
                            // A non-200 code is toasted and posts "2", but netCallBack.onError is
                            // not called.
                            ToastUtils.showToast(commonVo.message);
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
     * Reads accessToken, openID and unionid from wxInfo, so wxInfo must be non-null. mobileverify
     * is sent under the key "validCode".
     */
    public void wxBindMobile(WxInfo wxInfo, String mobile, String mobileverify, NetCallBack<LoginInfo> netCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("validCode", mobileverify);
        map.put("accessToken", wxInfo.accessToken);
        map.put("openID", wxInfo.openID);
        map.put("unionid", wxInfo.unionid);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        addDisposable(apiService.wxBindMobile(body)
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<LoginInfo>() {
                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        if (loginInfo.code == BaseVo.SUC_CODE) {
                            netCallBack.onSuccess(loginInfo);
                            postState("4");
                        } else {
                            ToastUtils.showToast(loginInfo.message);
                            netCallBack.onError(loginInfo.code, loginInfo.message);
                            postState("2");
                        }
                    }

                    // Unlike wxLogin, every failure, whatever its code, is forwarded to
                    // netCallBack.onError after "2" is posted.
                    @Override
                    public void onFailure(String msg, int code) {
                        postState("2");
                        netCallBack.onError(code, msg);
                    }
                }));
    }
}
