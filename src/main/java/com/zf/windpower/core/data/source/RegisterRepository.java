/*
 * Registers an account and requests the SMS code that registration needs. Each call sends a JSON
 * body built from a string map. On a body code of 200 the result goes to the callback and then
 * state "4" is posted. Any other code toasts the server message and posts "2". The two login event
 * keys are created here but no method in this class posts to them.
 */
package com.zf.windpower.core.data.source;

import com.google.gson.Gson;
import com.lorvinix.http.rx.RxSchedulers;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.pojo.account.RegisterInfo;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RegisterRepository extends BaseRepository {

    /**
     * Both keys are filled by the instance initializer on first construction and shared by every
     * instance afterwards.
     */
    public static String EVENT_KEY_LOGIN;
    public static String EVENT_KEY_LOGIN_CLIENT;

    {
        if (EVENT_KEY_LOGIN == null) {
            EVENT_KEY_LOGIN = StringUtil.getEventKey();
        }
        if (EVENT_KEY_LOGIN_CLIENT == null) {
            EVENT_KEY_LOGIN_CLIENT = StringUtil.getEventKey();
        }
    }

    /**
     * netCallBack is a raw type, so the RegisterInfo is passed to it unchecked. The phone number
     * goes under "mobile", together with "password" and "validCode".
     */
    public void register(String tel, String pwd, String validCode, NetCallBack netCallBack) {

        Map<String, String> param = new HashMap<>();
        param.put("mobile", tel);
        param.put("password", pwd);
        param.put("validCode", validCode);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(param));
        addDisposable(apiService.register(body).compose(RxSchedulers.<RegisterInfo>io_main()).subscribeWith(new RxSubscriber<RegisterInfo>() {
            @Override
            public void onSuccess(RegisterInfo registerInfo) {
                // The callback runs before postState("4"), so it sees the result before the state
                // is posted.
                if (registerInfo.code == BaseVo.SUC_CODE) {
                    netCallBack.onSuccess(registerInfo);
                    postState("4");
                } else {
                    ToastUtils.showToast(registerInfo.message);
                    postState("2");
                }
            }

            @Override
            protected void onNoNetWork() {
                postState("1");
            }

            // Unlike sendSms, a transport failure here also toasts the message. Because of msg +
            // "", a null message is shown as the text "null" instead of throwing.
            @Override
            public void onFailure(String msg, int statusCode) {
                postState("2");
                ToastUtils.showToast(msg + "");
            }
        }));

    }

    /**
     * The phone number is sent under "phoneNumber", not the "mobile" key that register uses.
     */
    public void sendSms(String tel, NetCallBack<CommonVo> netCallBack) {
        Map<String, String> param = new HashMap<>();
        param.put("phoneNumber", tel);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(param));
        addDisposable(apiService.sendSms(body).compose(RxSchedulers.<CommonVo>io_main()).subscribeWith(new RxSubscriber<CommonVo>() {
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
            protected void onNoNetWork() {
                postState("1");
            }

            @Override
            public void onFailure(String msg, int statusCode) {
                postState("2");
            }
        }));
    }
}
