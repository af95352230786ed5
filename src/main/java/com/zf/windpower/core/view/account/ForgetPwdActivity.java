/*
 * Lets a user reset a password with a phone number, an SMS verification code and a confirmed new
 * password. initViews binds the views and wires the clicks. The get-code button checks the phone
 * number, disables itself, starts a one-second countdown and asks the view model to send the SMS.
 * The save button checks every field in turn, then calls forgetPwd; on success it stores the
 * account in preferences and closes. The countdown handle is shared by the timer methods and
 * onDestroy, which disposes it.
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

import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleActivity;
import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.vm.ForgetPwdViewModel;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.FormatCheckUtils;
import com.zf.windpower.util.SPUtil;
import com.zf.windpower.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 更改密码 忘记密码
 */
public class ForgetPwdActivity extends AbsLifecycleActivity<ForgetPwdViewModel> {

    private EditText mPhoneEt; //手机号
    private EditText mPwdEt; //密码
    private EditText mConfirmPwdEt; //确认密码
    private EditText mVerCodeEt; //验证码
    private TextView mGetVerCodeTv; //获取验证码
    private TextView mSaveTv; //保存
    private LinearLayout mBackLl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    /**
     * Nothing is observed here; results come back through the callbacks passed to sendSms and
     * forgetPwd.
     */
    @Override
    protected void dataObserver() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Views must be bound before setOnClickListener runs, since the listeners are attached to
        // these fields and would throw on null otherwise.
        mBackLl = findViewById(R.id.ll_back);
        mPhoneEt = findViewById(R.id.et_phone);
        mPwdEt = findViewById(R.id.et_pwd);
        mConfirmPwdEt = findViewById(R.id.et_confirm_pwd);
        mVerCodeEt = findViewById(R.id.et_ver_code);
        mGetVerCodeTv = findViewById(R.id.tv_get_ver_code);
        mSaveTv = findViewById(R.id.tv_save);
        setOnClickListener();
    }

    private void setOnClickListener() {
        mSaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verAndResetPwd();
            }
        });
        mGetVerCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerCode();
            }
        });
        mBackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Makes the status and navigation bars translucent and lets ImmersionBar choose dark or
        // light status-bar icons automatically.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarColor(R.color.translucent)
                .navigationBarColor(R.color.translucent)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
    }

    /**
     * Opens the login screen from the given context and closes this one.
     */
    public void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        finish();
    }

    private void getVerCode() {
        // Trimmed text is used throughout, so a field holding only spaces counts as empty.
        if (TextUtils.isEmpty(mPhoneEt.getText().toString().trim())) {
            ToastUtils.showToast("手机不能为空！");
            return;
        }
        
        if (!FormatCheckUtils.isPhoneLegal(mPhoneEt.getText().toString().trim())) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }
        
        // Disabling the button stops a second tap from starting another timer, which would replace
        // mCountDownDisposable and leave the first one running.
        mGetVerCodeTv.setEnabled(false);
        // The countdown starts before the request is sent and runs whatever the request's outcome.
        starCountDownTimeLoop();
        //去获取验证码

        showLoading();
        mViewModel.sendSms(mPhoneEt.getText().toString().trim(),
                new NetCallBack<CommonVo>() {
                    @Override
                    public void onSuccess(CommonVo value) {
                        ToastUtils.showToast("发送验证码成功");
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                    }
                });
    }

    /**
     * Checks run in order and the first failure shows its toast and returns; e.g. "abc" typed in
     * both password fields passes the match check but fails isPwd.
     */
    private void verAndResetPwd() {
        if (TextUtils.isEmpty(mPhoneEt.getText().toString().trim())) {
            ToastUtils.showToast("手机不能为空！");
            return;
        }
        if (!FormatCheckUtils.isPhoneLegal(mPhoneEt.getText().toString().trim())) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(mPwdEt.getText().toString().trim())) {
            ToastUtils.showToast("新密码不能为空！");
            return;
        }
        if (TextUtils.isEmpty(mConfirmPwdEt.getText().toString().trim())) {
            ToastUtils.showToast("确认密码不能为空！");
            return;
        }
        // Values are compared after trimming, so "abc " and "abc" count as matching.
        if (!TextUtils.equals(mConfirmPwdEt.getText().toString().trim(), mPwdEt.getText().toString().trim())) {
            ToastUtils.showToast("确认密码与密码不一致！");
            return;
        }
        if (!FormatCheckUtils.isPwd(mPwdEt.getText().toString().trim())) {
            ToastUtils.showToast("密码规则不正确:请输入8-18位数字字母组合不能3同号！");
            return;
        }
        if (TextUtils.isEmpty(mVerCodeEt.getText().toString().trim())) {
            ToastUtils.showToast("验证码不能为空！");
            return;
        }
        // Both callbacks below call showLoadingSuc, which ends the loading shown here.
        showLoading();
        mViewModel.forgetPwd(mPhoneEt.getText().toString().trim(),
                mPwdEt.getText().toString().trim(),
                mVerCodeEt.getText().toString().trim(),
                new NetCallBack<CommonVo>() {
                    @Override
                    public void onSuccess(CommonVo value) {
                        showLoadingSuc();
                        ToastUtils.showToast("新密码设置成功！");
                        // Clears the login flag and saves the trimmed phone and new password, read
                        // from the fields when the callback runs.
                        SPUtil.putBoolean("isLogin", false);
                        SPUtil.putString("account", mPhoneEt.getText().toString().trim());
                        SPUtil.putString("accountPwd", mPwdEt.getText().toString().trim());
                        finish();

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
        // Disposing the timer stops ticks from updating views after the activity is gone.
        stopCountDownTimeLoop();
    }

    private static final int DELAY = 1;
    /**
     * DELAY is in minutes, so the countdown starts at 1 × 60 = 60 seconds.
     */
    private long mCountDownTime = DELAY * 60;
    /**
     * Holds the running timer so it can be disposed; null when no timer is running.
     */
    private Disposable mCountDownDisposable;

    private void starCountDownTimeLoop() {
        // Ticks are delivered on the main thread so setCountdownUI can touch views; the mapped
        // tick value is ignored.
        mCountDownDisposable = Observable
                .interval(1, TimeUnit.SECONDS)
                .map(v -> v + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> setCountdownUI());
    }

    /**
     * The null check makes repeated calls harmless, as both onDestroy and setCountdownUI call
     * this.
     */
    private void stopCountDownTimeLoop() {
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
            mCountDownDisposable = null;
        }
    }

    /**
     * Each tick decrements first, so ticks 1 to 60 show 59 down to 0 seconds; on tick 61 the count
     * is already 0 and the else branch restores the button.
     */
    private void setCountdownUI() {
        if (mCountDownTime > 0L) {
            mCountDownTime--;
            mGetVerCodeTv.setText("重新获取(" + mCountDownTime + "秒)");
            mGetVerCodeTv.setTextColor(Color.parseColor("#666666"));
        } else {
            // Resetting to 60 lets the next request count down the full minute again.
            mCountDownTime = DELAY * 60;
            mGetVerCodeTv.setText("获取验证码");
            mGetVerCodeTv.setTextColor(Color.parseColor("#0264ff"));
            mGetVerCodeTv.setEnabled(true);
            stopCountDownTimeLoop();
        }
    }
}
