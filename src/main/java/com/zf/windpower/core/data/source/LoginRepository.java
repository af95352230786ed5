package com.zf.windpower.core.data.source;

import com.google.gson.Gson;
import com.lorvinix.http.rx.RxSchedulers;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.pojo.account.LoginInfo;
import com.zf.windpower.core.data.pojo.account.WxInfo;
import com.zf.windpower.core.data.pojo.account.WxInfoVo;
import com.zf.windpower.core.data.pojo.account.WxLoginInfoVo;
import com.zf.windpower.core.data.pojo.user.UserInfoVo;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Handles account calls: password login, SMS-code login, fetching user info, sending an SMS code,
 * exchanging a WeChat code for user info, and logging in with that info. Each sends its request
 * through the io_main transformer, registers the Disposable with addDisposable, and treats only a
 * body code of 200 as success, passing the body to the caller's NetCallBack and posting "4". The
 * four non-WeChat calls only toast and post "2" on failure. The two WeChat calls also report
 * errors through onError, wxLogin only for failure code 501.
 */
public class LoginRepository extends BaseRepository {

    /**
     * Takes a raw NetCallBack, so onSuccess receives the LoginInfo without a type parameter.
     */
    public void loginWithPwd(String mobile,String password, final NetCallBack netCallBack) {

        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);

        // Mobile and password are serialized together into one JSON object, e.g.
        // {"mobile":"…","password":"…"}.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(params));

        Disposable disposable = apiService.loginWithPwd(requestBody).compose(RxSchedulers.io_main())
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
                        // A non-200 body toasts the server message and posts "2" without calling
                        // back.
                        if (loginInfo.code == BaseVo.SUC_CODE) {
                            netCallBack.onSuccess(loginInfo);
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

    /**
     * Same flow as loginWithPwd, but sends the SMS code under "validCode" to a different endpoint.
     */
    public void loginWithSms(String mobile,String validCode, final NetCallBack netCallBack) {

        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("validCode", validCode);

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
                        if (loginInfo.code == BaseVo.SUC_CODE) {
                            // The LoginInfo goes to the caller before "4" is posted.
                            netCallBack.onSuccess(loginInfo);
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

    /**
     * No parameters are sent; the request relies on whatever apiService attaches.
     */
    public void getUserInfo(final NetCallBack<UserInfoVo> netCallBack) {
        Disposable disposable = apiService.userInfo().compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<UserInfoVo>() {
                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    /**
                     * 返回结果
                     *
                     * @param userInfoVo
                     */
                    @Override
                    public void onSuccess(UserInfoVo userInfoVo) {
                        // Only a 200 body reaches the callback; other codes toast and post "2".
                        if (userInfoVo.code == BaseVo.SUC_CODE) {
                            netCallBack.onSuccess(userInfoVo);
                            postState("4");
                        } else {
                            ToastUtils.showToast(userInfoVo.message);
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

    /**
     * The number is sent under the key "phoneNumber", unlike the "mobile" key the login calls use.
     */
    public void sendSms(String phoneNumber,final NetCallBack<CommonVo> netCallBack) {

        Map<String, String> params = new HashMap<>();
        params.put("phoneNumber", phoneNumber);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(params));

        Disposable disposable = apiService.sendSms(requestBody).compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<CommonVo>() {
                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    /**
                     * 返回结果
                     *
                     * @param commonVo
                     */
                    @Override
                    public void onSuccess(CommonVo commonVo) {
                        if (commonVo.code == BaseVo.SUC_CODE) {
                            // The CommonVo is handed on so the caller can react to a sent code;
                            // failures post "2" without calling back.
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
                });
        addDisposable(disposable);
    }

    /**
     * The code is sent as a query map under the key "code".
     */
    public void wxAccessToken(String code, final NetCallBack<WxInfoVo> netCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        Disposable disposable = apiService.wxAccessToken(params).compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<WxInfoVo>() {
                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    /**
                     * 返回结果
                     *
                     * @param wxInfoVo
                     */
                    @Override
                    public void onSuccess(WxInfoVo wxInfoVo) {
                        // Non-200 bodies toast the message, then pass the body's code and message
                        // to onError, then post "2", so the caller can react before the state
                        // changes.
                        if (wxInfoVo.code == BaseVo.SUC_CODE) {
                            netCallBack.onSuccess(wxInfoVo);
                            postState("4");
                        } else {
                            ToastUtils.showToast(wxInfoVo.message);
                            netCallBack.onError(wxInfoVo.code,wxInfoVo.message);
                            postState("2");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postState("2");
                        netCallBack.onError(code,msg);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * The whole WxInfo object is serialized by Gson, so the JSON keys follow its fields rather
     * than a hand-built map.
     */
    public void wxLogin(WxInfo wxInfo, final NetCallBack<WxLoginInfoVo> netCallBack) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(wxInfo));
        Disposable disposable = apiService.wxLogin(requestBody).compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<WxLoginInfoVo>() {
                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    /**
                     * 返回结果
                     *
                     * @param wxLoginInfoVo
                     */
                    @Override
                    public void onSuccess(WxLoginInfoVo wxLoginInfoVo) {
                        // A 200 body goes to onSuccess; any other code toasts, calls onError with
                        // the body's code and message, then posts "2".
                        if (wxLoginInfoVo.code == BaseVo.SUC_CODE) {
                            netCallBack.onSuccess(wxLoginInfoVo);
                            postState("4");
                        } else {
                            ToastUtils.showToast(wxLoginInfoVo.message);
                            netCallBack.onError(wxLoginInfoVo.code,wxLoginInfoVo.message);
                            postState("2");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postState("2");
                        // Only a failure code of 501 reaches onError; any other failure code only
                        // posts "2", so the caller is not told.
                        if (code == 501) {
                            netCallBack.onError(code,msg);
                        }
                    }
                });
        addDisposable(disposable);
    }
}
