/*
 * The login screen: by password (the default) or by SMS code, as LoginViewModel.loginType says,
 * with links to register and to reset a forgotten password. The stored account and password are
 * filled in each time the screen comes to the front. A login stores the token and the account,
 * rebuilds the HTTP client with the token and opens the main screen. WeChat login asks the WeChat
 * app for an auth code, which comes back through WXEntryActivity on EventKey.WX_CODE and is
 * exchanged for a WeChat identity; an identity bound to no phone (501) goes to
 * WXLoginBindPhoneActivity, which closes this screen on EventKey.LOGIN_CLOSE.
 */
package com.zf.windpower.core.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.lorvinix.base.AbsLifecycleActivity;
import com.lorvinix.http.HttpHelper;
import com.lorvinix.livedatas.LiveDataBus;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.pojo.account.LoginInfo;
import com.zf.windpower.core.data.pojo.account.WxInfoVo;
import com.zf.windpower.core.data.pojo.account.WxLoginInfoVo;
import com.zf.windpower.core.view.main.MainActivity;
import com.zf.windpower.core.vm.LoginViewModel;
import com.zf.windpower.event.EventKey;
import com.zf.windpower.network.Api;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.FormatCheckUtils;
import com.zf.windpower.util.SPUtil;
import com.zf.windpower.util.ToastUtils;

/**
 * With LoginViewModel as the type argument, the base class creates the view model and follows its
 * repository's state channel. That channel, not the callbacks below, is what ends the loading
 * overlay.
 */
public class LoginActivity extends AbsLifecycleActivity<LoginViewModel> {

    private EditText mPhoneEt;
    private EditText mPwdEt;
    private EditText mVerCodeEt;
    private View mPwdInputLl;
    private View mVerCodeInputLl;
    private TextView mLoginTypeTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Must run first: it creates mViewModel, which the toggle and showLoginType read, and
        // calls dataObserver.
        super.initViews(savedInstanceState);
        mPhoneEt = findViewById(R.id.et_phone);
        mPwdEt = findViewById(R.id.et_pwd);
        mVerCodeEt = findViewById(R.id.et_ver_code);
        mPwdInputLl = findViewById(R.id.ll_pwd_input);
        mVerCodeInputLl = findViewById(R.id.ll_ver_code_input);
        mLoginTypeTv = findViewById(R.id.tv_login_type);

        findViewById(R.id.tv_login).setOnClickListener(v -> login());
        findViewById(R.id.tv_get_ver_code).setOnClickListener(v -> sendSms());
        findViewById(R.id.tv_wx_login).setOnClickListener(v -> askWxCode());
        findViewById(R.id.tv_register).setOnClickListener(v -> startActivity(new Intent(this, RegisterActivity.class)));
        findViewById(R.id.tv_forget_pwd).setOnClickListener(v -> startActivity(new Intent(this, ForgetPwdActivity.class)));
        // The chosen type is kept in the view model, so it survives a rotation; showLoginType
        // redraws the inputs from it.
        mLoginTypeTv.setOnClickListener(v -> {
            mViewModel.loginType = mViewModel.loginType == LoginViewModel.LOGIN_PWD_TYPE
                    ? LoginViewModel.LOGIN_SMS_TYPE : LoginViewModel.LOGIN_PWD_TYPE;
            showLoginType();
        });
        showLoginType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Register and forgotten password store new values and close back onto this screen.
        mPhoneEt.setText(SPUtil.getString("account", ""));
        // Runs on every resume, so anything typed before leaving the screen is replaced by the
        // stored values, or by empty text when nothing is stored.
        mPwdEt.setText(SPUtil.getString("accountPwd", ""));
    }

    @Override
    protected void dataObserver() {
        // The bus delivers only codes posted after this registration, so an auth code from an
        // earlier attempt is not replayed to a newly created login screen.
        LiveDataBus.get().with(EventKey.WX_CODE, String.class).observe(this, this::wxLogin);
        // The posted value is ignored; any post on this key closes the screen.
        LiveDataBus.get().with(EventKey.LOGIN_CLOSE).observe(this, o -> finish());
    }

    private void showLoginType() {
        boolean pwd = mViewModel.loginType == LoginViewModel.LOGIN_PWD_TYPE;
        mPwdInputLl.setVisibility(pwd ? View.VISIBLE : View.GONE);
        mVerCodeInputLl.setVisibility(pwd ? View.GONE : View.VISIBLE);
        // The toggle label names the mode it switches to, not the one on show: in password mode it
        // offers code login.
        mLoginTypeTv.setText(pwd ? "验证码登录" : "密码登录");
    }

    /**
     * The phone number typed, or null after a toast when it is empty or not a phone number.
     */
    private String phone() {
        String phone = mPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号！");
            return null;
        }
        // Empty and malformed numbers get different toasts, and both make callers stop before any
        // request.
        if (!FormatCheckUtils.isPhoneLegal(phone)) {
            ToastUtils.showToast("请输入正确的手机号");
            return null;
        }
        return phone;
    }

    private void sendSms() {
        String phone = phone();
        if (phone == null) {
            return;
        }
        // Neither callback here ends the overlay; only the repository state observer registered in
        // AbsLifecycleActivity does.
        showLoading();
        mViewModel.sendSms(phone, new NetCallBack<CommonVo>() {
            @Override
            public void onSuccess(CommonVo value) {
                ToastUtils.showToast("发送验证码成功！");
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    private void login() {
        String phone = phone();
        if (phone == null) {
            return;
        }
        boolean pwd = mViewModel.loginType == LoginViewModel.LOGIN_PWD_TYPE;
        // Reads whichever input matches the current type: the password field for password login,
        // the code field otherwise.
        String secret = (pwd ? mPwdEt : mVerCodeEt).getText().toString().trim();
        if (TextUtils.isEmpty(secret)) {
            ToastUtils.showToast(pwd ? "请输入密码！" : "验证码不能为空！");
            return;
        }
        // phone, pwd and secret are captured at tap time, so switching type before the reply
        // arrives does not change what gets saved.
        NetCallBack<LoginInfo> callBack = new NetCallBack<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                SPUtil.putString("account", phone);
                if (pwd) {
                    // Only a password login stores the password; a code login leaves any earlier
                    // stored password in place for onResume.
                    SPUtil.putString("accountPwd", secret);
                }
                // The response's data is read as the map Gson builds for untyped JSON, and its
                // "token" entry is taken.
                loggedIn((String) ((LinkedTreeMap) loginInfo.data).get("token"));
            }

            @Override
            public void onError(int code, String msg) {
            }
        };
        showLoading();
        if (pwd) {
            mViewModel.loginWithPwd(phone, secret, callBack);
        } else {
            mViewModel.loginWithSms(phone, secret, callBack);
        }
    }

    private void loggedIn(String token) {
        // Stored first so that App.onCreate builds its client with this token in a later process.
        SPUtil.putString("token", token);
        SPUtil.putBoolean("isLogin", true);
        // Replaces the process-wide client and ApiService so that later requests send the token
        // header. Repositories created earlier took HttpHelper.getApiService when they were built,
        // so they keep the old service.
        new HttpHelper.Builder(this).initOkHttp(token).createRetrofit(Api.BASE_URL).build();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void askWxCode() {
        // The reply comes back through WXEntryActivity and the WX_CODE bus key, not as a return
        // value here.
        IWXAPI api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), true);
        api.registerApp(getString(R.string.wx_app_id));
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "windpower_login";
        api.sendReq(req);
    }

    private void wxLogin(String code) {
        showLoading();
        // Two steps: the code is exchanged for a WeChat identity, and that identity is then sent
        // to log in.
        mViewModel.wxAccessToken(code, new NetCallBack<WxInfoVo>() {
            @Override
            public void onSuccess(WxInfoVo wxInfoVo) {
                // Kept in the view model so the nested callback and the bind-phone screen both use
                // the same identity.
                mViewModel.wxInfo = wxInfoVo.data;
                mViewModel.wxLogin(wxInfoVo.data, new NetCallBack<WxLoginInfoVo>() {
                    @Override
                    public void onSuccess(WxLoginInfoVo wxLoginInfoVo) {
                        SPUtil.putString("wx_access_token", mViewModel.wxInfo.accessToken);
                        loggedIn((String) ((LinkedTreeMap) wxLoginInfoVo.data).get("token"));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // 501 leads to binding a phone; any other error code leaves the user on
                        // this screen without a message.
                        if (code == 501) {
                            WXLoginBindPhoneActivity.start(LoginActivity.this, mViewModel.wxInfo);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }
}
