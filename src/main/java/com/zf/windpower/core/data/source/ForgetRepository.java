/*
 * Sends the requests of the password-reset flow. sendSms asks for a verification code, and
 * forgetPwd submits the mobile, new password and code as a JSON body. Both report to the caller's
 * NetCallBack only on code 200, and both post state "1", "4" or "2" for no network, success and
 * failure.
 */
package com.zf.windpower.core.data.source;

import com.google.gson.Gson;
import com.lorvinix.http.rx.RxSchedulers;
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

public class ForgetRepository extends BaseRepository {


    public static String EVENT_KEY_LOGIN = null;

    public static String EVENT_KEY_LOGIN_CLIENT = null;

    /**
     * Each key is checked separately, so either one is filled on first construction and then kept
     * for all later instances.
     */
    public ForgetRepository() {
        if (EVENT_KEY_LOGIN == null) {
            EVENT_KEY_LOGIN = StringUtil.getEventKey();
        }
        if (EVENT_KEY_LOGIN_CLIENT == null) {
            EVENT_KEY_LOGIN_CLIENT = StringUtil.getEventKey();
        }
    }

    /**
     * On code 200 the callback's onSuccess fires. Any other code toasts the server message and
     * posts "2" without calling the callback.
     */
    public void forgetPwd(String mobile, String newPwd, String validCode, final NetCallBack<CommonVo> netCallBack) {
        Map map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("newPwd", newPwd);
        map.put("validCode", validCode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        addDisposable(
                apiService.forgetPwd(body)
                        .compose(RxSchedulers.io_main())
                        .subscribeWith(new RxSubscriber<CommonVo>() {
                            @Override
                            protected void onNoNetWork() {
                                postState("1");
                            }

                            @Override
                            public void onSuccess(CommonVo commonVo) {
                                // Success is judged by the code in the response body, so a
                                // delivered response with any other code still takes the else
                                // branch.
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
                                // Unlike the SMS request, a transport failure here also shows a
                                // toast. The empty-string prefix turns a null msg into the text
                                // "null" instead of passing null.
                                ToastUtils.showToast("" + msg);
                            }

                        })
        );
    }

    /**
     * Builds the same request as the SMS sender in ChangeBindPhoneRepository: phoneNumber in a
     * JSON body, a callback only on code 200, and no toast on transport failure.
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
