/*
 * Logs in with a phone number and SMS code, and calls the unbindWx endpoint. A successful login is
 * broadcast as LoginInfo on the EVENT_KEY_KNOWLEDGE_LIST bus channel. The unbindWx result goes to
 * the callback instead. Both post "4" on a body code of 200, toast the server message and post "2"
 * on other codes, and post "1" without a network.
 */
package com.zf.windpower.core.data.source;

import com.google.gson.Gson;
import com.lorvinix.http.rx.RxSchedulers;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.pojo.account.LoginInfo;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SecurityCenterRepository extends BaseRepository {

    /**
     * Carries loginWithSms results. It is created on first construction and shared by every
     * instance.
     */
    public static String EVENT_KEY_KNOWLEDGE_LIST;

    {
        if (EVENT_KEY_KNOWLEDGE_LIST == null) {
            EVENT_KEY_KNOWLEDGE_LIST = StringUtil.getEventKey();
        }
    }

    /**
     * The body maps tel to "mobile" and the code to "validCode". Observers of
     * EVENT_KEY_KNOWLEDGE_LIST receive the LoginInfo on success.
     */
    public void loginWithSms(String tel, String validCode, NetCallBack netCallBack) {
        Map<String, String> param = new HashMap<>();
        param.put("mobile", tel);
        param.put("validCode", validCode);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(param));
        addDisposable(apiService.loginWithSms(body).compose(RxSchedulers.<LoginInfo>io_main()).subscribeWith(new RxSubscriber<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                if (loginInfo.code == BaseVo.SUC_CODE) {
                    // LoginInfo is posted before state "4", so channel observers are notified
                    // first.
                    LiveDataBus.get().with(EVENT_KEY_KNOWLEDGE_LIST).postValue(loginInfo);
                    postState("4");
                } else {
                    ToastUtils.showToast(loginInfo.message);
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

    /**
     * Sends no parameters. The callback receives the CommonVo only on a body code of 200.
     */
    public void unbindWx(NetCallBack<CommonVo> netCallBack) {
        addDisposable(apiService.unbindWx().compose(RxSchedulers.<CommonVo>io_main()).subscribeWith(new RxSubscriber<CommonVo>() {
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

            // A transport failure also toasts the message, and msg + "" turns a null message into
            // the text "null".
            @Override
            public void onFailure(String msg, int statusCode) {
                postState("2");
                ToastUtils.showToast(msg + "");
            }
        }));
    }
}
