/*
 * Links a WeChat account, received as a parcelable in the starting intent, to a phone number
 * confirmed by SMS code. initViews wires the back, bind and code clicks, then copies the intent's
 * wx_info into the view model for wxBindMobile. The code button runs the same 60-tick countdown as
 * registration, with the counter field shared across ticks. A bind that returns a non-empty token
 * saves the token and the account, marks the user as logged in, rebuilds the HTTP client with the
 * token, posts LOGIN_CLOSE on the LiveDataBus and opens the main screen.
 */
package com.zf.windpower.core.view.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleActivity;
import com.lorvinix.http.HttpHelper;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.pojo.account.LoginInfo;
import com.zf.windpower.core.data.pojo.account.WxInfo;
import com.zf.windpower.core.view.main.MainActivity;
import com.zf.windpower.core.vm.WXLoginBindPhoneViewModel;
import com.zf.windpower.event.EventKey;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.FormatCheckUtils;
import com.zf.windpower.util.SPUtil;
import com.zf.windpower.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/***
 *  微信登录绑定手机
 */
public class WXLoginBindPhoneActivity extends AbsLifecycleActivity<WXLoginBindPhoneViewModel> {

    private LinearLayout mBackLl;
    private EditText mPhoneEt;
    private EditText mVerCodeEt;
    private TextView mGetVerCodeTv;
    private LinearLayout mVerCodeInputLl;
    private TextView mBindTv;

    private long mCountDownTime = 60;//倒计时秒数
    private static final int DELAY = 1;
    private Disposable mCountDownDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_login_bind_phone;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mBackLl = findViewById(R.id.ll_back);
        mPhoneEt = findViewById(R.id.et_phone);
        mVerCodeEt = findViewById(R.id.et_ver_code);
        mGetVerCodeTv = findViewById(R.id.tv_get_ver_code);
        mVerCodeInputLl = findViewById(R.id.ll_ver_code_input);
        mBindTv = findViewById(R.id.tv_bind);

        setOnClickListener();

        // bindPhone later passes mViewModel.wxInfo as read here. That value stays null if the
        // intent had no wx_info extra.
        getIntentData();
    }

    private void setOnClickListener() {
        mBackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBindTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });
        mGetVerCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone checks match bindPhone, so a code is requested only for a number that
                // bindPhone would also accept.
                if (TextUtils.isEmpty(mPhoneEt.getText().toString().trim())) {
                    ToastUtils.showToast("请输入手机号！");
                    return;
                }
                if (!FormatCheckUtils.isPhoneLegal(mPhoneEt.getText().toString().trim())) {
                    ToastUtils.showToast("请输入正确的手机号");
                    return;
                }
                // The countdown starts before the SMS request. A failed request ends the loading
                // state but still leaves the button disabled until the countdown finishes.
                mGetVerCodeTv.setEnabled(false);
                starCountDownTimeLoop();
                showLoading();
                mViewModel.sendSms(mPhoneEt.getText().toString().trim(), new NetCallBack<CommonVo>() {
                    @Override
                    public void onSuccess(CommonVo value) {
                        ToastUtils.showToast("发送验证码成功！");
                        showLoadingSuc();
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        showLoadingSuc();
                    }
                });
            }
        });
    }

    @Override
    protected void dataObserver() {

    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarColor(R.color.translucent)
                .navigationBarColor(R.color.translucent)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The key wx_info must match the one that start puts into the Bundle.
            mViewModel.wxInfo = intent.getParcelableExtra("wx_info");
        }
    }

    /**
     * 微信授权绑定手机号
     */
    private void bindPhone() {
        if (TextUtils.isEmpty(mPhoneEt.getText().toString().trim())) {
            ToastUtils.showToast("手机号不能为空！");
            return;
        }
        if (!FormatCheckUtils.isPhoneLegal(mPhoneEt.getText().toString().trim())) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(mVerCodeEt.getText().toString().trim())) {
            ToastUtils.showToast("验证码不能为空！");
            return;
        }
        showLoading();
        // Sends the stored WeChat info with the trimmed phone and code; the result comes back
        // through the callback below.
        mViewModel.wxBindMobile(mViewModel.wxInfo, mPhoneEt.getText().toString().trim(), mVerCodeEt.getText().toString().trim(), new NetCallBack<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                showLoadingSuc();
                // data is cast to a Gson LinkedTreeMap, an untyped JSON object, and the token is
                // read from its token key. With no data or an empty token nothing is stored, and
                // the screen stays open with the loading already dismissed.
                if (loginInfo != null && loginInfo.data != null) {
                    String token = (String) ((LinkedTreeMap) loginInfo.data).get("token");
                    if (!TextUtils.isEmpty(token)) {
                        SPUtil.putString("token", token);
                        SPUtil.putBoolean("isLogin", true);
                        SPUtil.putString("account", mPhoneEt.getText().toString().trim());
                        // The HTTP client is rebuilt with the new token before the main screen
                        // starts, so requests from there carry it.
                        new HttpHelper.Builder(WXLoginBindPhoneActivity.this).initOkHttp(token).createRetrofit("https://portal.example:18083/").build();
                        startMainActivity(WXLoginBindPhoneActivity.this);
                    }
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                showLoadingSuc();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops countdown ticks from reaching the views of a destroyed activity.
        stopCountDownTimeLoop();
    }

    private void starCountDownTimeLoop() {
        // Ticks every second on the io scheduler and delivers on the main thread for the view
        // updates in setCountdownUI.
        mCountDownDisposable = Observable.interval(DELAY, TimeUnit.SECONDS)
                .map(aLong -> aLong + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    setCountdownUI();
                });
    }

    private void stopCountDownTimeLoop() {
        if (null != mCountDownDisposable) {
            mCountDownDisposable.dispose();
            mCountDownDisposable = null;
        }
    }

    private void setCountdownUI() {
        // From 60, the ticks show 59 down to 0; the next tick resets the counter to 60, restores
        // the label and colour, re-enables the button and disposes the interval.
        if (mCountDownTime > 0) {
            mCountDownTime--;
            mGetVerCodeTv.setText("重新获取(" + mCountDownTime + "秒)");
            mGetVerCodeTv.setTextColor(Color.parseColor("#666666"));
        } else {
            mCountDownTime = 60;
            mGetVerCodeTv.setText("获取验证码");
            mGetVerCodeTv.setTextColor(Color.parseColor("#0264ff"));
            mGetVerCodeTv.setEnabled(true);
            stopCountDownTimeLoop();
        }
    }

    /**
     * Wraps the WxInfo in a Bundle under wx_info, the key that getIntentData reads back.
     */
    public static void start(Context context, WxInfo wxInfo){
        Intent intent = new Intent(context, WXLoginBindPhoneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("wx_info",wxInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void startMainActivity(Context context) {
        // postValue hands the LOGIN_CLOSE event to the main thread for later delivery, so its
        // observers run after this method has started MainActivity and finished this screen.
        LiveDataBus.get().with(EventKey.LOGIN_CLOSE).postValue("");
        context.startActivity(new Intent(context, MainActivity.class));
        finish();
    }
}
