/*
 * Lets a signed-in user change their password using an SMS verification code. The code button
 * checks for a phone number held by the view model, disables itself and starts a one-second
 * countdown that re-enables it once the count runs out. The save button validates the three inputs
 * locally before asking the view model to submit them. Results arrive through the LiveDataBus keys
 * observed in dataObserver: a successful change clears the stored login data, posts a finish
 * event, opens the login screen and closes this one. The countdown subscription lives in one field
 * and is disposed in onDestroy.
 */
package com.zf.windpower.core.view.mime;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleActivity;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.source.ModifyPwdRepository;
import com.zf.windpower.core.view.account.LoginActivity;
import com.zf.windpower.core.vm.ModifyPwdViewModel;
import com.zf.windpower.event.EventKey;
import com.zf.windpower.util.FormatCheckUtils;
import com.zf.windpower.util.SPUtil;
import com.zf.windpower.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ModifyPwdActivity extends AbsLifecycleActivity<ModifyPwdViewModel> {


    private ImageView backIv;
    private TextView getVerCodeTv;
    private EditText verCodeEt;
    private EditText newPwdEt, confirmNewPwdEt;
    private TextView saveTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        backIv = findViewById(R.id.iv_back);
        getVerCodeTv = findViewById(R.id.tv_get_ver_code);
        verCodeEt = findViewById(R.id.et_ver_code);
        newPwdEt = findViewById(R.id.et_new_pwd);
        confirmNewPwdEt = findViewById(R.id.et_confirm_new_pwd);
        saveTv = findViewById(R.id.tv_save);
        setOnClickListener();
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

    @Override
    protected void dataObserver() {
        // Runs on a successful password change. The stored login data is wiped before the finish
        // event is posted and the login screen is opened, so anything reacting to either already
        // sees the signed-out values.
        LiveDataBus.get().with(ModifyPwdRepository.EVENT_KEY_MODIFY_PWD, CommonVo.class).observe(this, commonVo -> {
            showLoadingSuc();
            exit();
            LiveDataBus.get().with(EventKey.EVENT_KEY_FINISH).postValue("");
            startActivity(new Intent(ModifyPwdActivity.this, LoginActivity.class));
            finish();
        });
        LiveDataBus.get().with(ModifyPwdRepository.EVENT_SEND_SMS, CommonVo.class).observe(this, commonVo -> {
            showLoadingSuc();
            ToastUtils.showToast("发送验证码成功！");
        });
    }

    /**
     * Signs the user out locally by overwriting the token, account and stored password with empty
     * strings and setting the login flag to false, rather than removing the keys.
     */
    private void exit() {
        SPUtil.putString("token", "");
        SPUtil.putBoolean("isLogin", false);
        SPUtil.putString("account", "");
        SPUtil.putString("accountPwd", "");
    }

    private void setOnClickListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getVerCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number comes from the view model, not from an input field. If it is
                // empty, no code is requested and the countdown does not start.
                if (TextUtils.isEmpty(mViewModel.phone)) {
                    ToastUtils.showToast("未查询到手机号");
                    return;
                }
                // The button is disabled before the request, so further taps are ignored while the
                // countdown runs; setCountdownUI enables it again at the end.
                getVerCodeTv.setEnabled(false);
                starCountDownTimeLoop();
                showLoading();
                mViewModel.sendSms(mViewModel.phone);
            }
        });

        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so only one toast is shown.
                // Every value is trimmed, so input made only of spaces counts as empty.
                if (TextUtils.isEmpty(verCodeEt.getText().toString().trim())) {
                    ToastUtils.showToast("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(newPwdEt.getText().toString().trim())) {
                    ToastUtils.showToast("请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(confirmNewPwdEt.getText().toString().trim())) {
                    ToastUtils.showToast("请输入确认新密码");
                    return;
                }
                //判断两次密码是否一致
                if (!TextUtils.equals(newPwdEt.getText().toString().trim(), confirmNewPwdEt.getText().toString().trim())) {
                    ToastUtils.showToast("两次密码不一致");
                    return;
                }

                // The format rule is checked only after the two entries match, so a mismatch is
                // reported first. FormatCheckUtils.isPwd decides which passwords pass.
                if (!FormatCheckUtils.isPwd(newPwdEt.getText().toString().trim())) {
                    ToastUtils.showToast("密码规则不正确:请输入8-18位数字字母组合不能3同号！");
                    return;
                }
                showLoading();
                // Both values are trimmed, and the new password is passed first with the code
                // second.
                mViewModel.modifyPwd(newPwdEt.getText().toString().trim(), verCodeEt.getText().toString().trim());
            }
        });
    }

    /**
     * DELAY is both the first delay and the period of the countdown, in seconds. mCountDownTime
     * holds the seconds left and is set back to 60 when the countdown ends.
     */
    private static final int DELAY = 1;
    private Disposable mCountDownDisposable;
    private long mCountDownTime = 60;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountDownTimeLoop();
    }

    private void starCountDownTimeLoop() {
        // Each tick is delivered on the main thread so setCountdownUI can update the view. The
        // emitted value is ignored, because the remaining time is kept in mCountDownTime.
        mCountDownDisposable = Observable.interval(DELAY, TimeUnit.SECONDS)
                .map(aLong -> aLong + 1L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> setCountdownUI());

    }

    /**
     * The null check and the reset to null let this run from both setCountdownUI and onDestroy
     * without disposing twice.
     */
    private void stopCountDownTimeLoop() {
        if (null != mCountDownDisposable) {
            mCountDownDisposable.dispose();
            mCountDownDisposable = null;
        }
    }

    /**
     * Each tick lowers the count and shows it. For example, the label reads 59 after the first
     * second and 0 after the sixtieth. The next tick finds zero, restores the label and blue
     * color, enables the button, resets the count to 60 and stops the timer.
     */
    private void setCountdownUI() {
        if (mCountDownTime > 0) {
            mCountDownTime--;
            // 重新获取
            getVerCodeTv.setText("重新获取(" + mCountDownTime + "秒)");
            getVerCodeTv.setTextColor(Color.parseColor("#666666"));
        } else {
            mCountDownTime = 60;
            getVerCodeTv.setText("获取验证码");
            getVerCodeTv.setTextColor(Color.parseColor("#0264ff"));
            getVerCodeTv.setEnabled(true);
            stopCountDownTimeLoop();
        }
    }
}
