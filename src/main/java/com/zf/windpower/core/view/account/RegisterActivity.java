/*
 * Collects a phone number, a password entered twice and an SMS code for registration, checks them
 * on the device, and passes them to the view model. initViews wires the register, code, back and
 * agreement clicks once. Register is blocked until the agreement toggle, kept on the view model,
 * is on. Asking for a code disables the code button and starts a one-second interval that rewrites
 * the button label on each tick until the shared counter runs out, then re-enables it. After a
 * successful registration the phone and password are written to shared preferences with the login
 * flag set to false, and the screen closes.
 */
package com.zf.windpower.core.view.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleActivity;
import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.pojo.account.RegisterInfo;
import com.zf.windpower.core.view.common.H5JsActivity;
import com.zf.windpower.core.vm.RegisterViewModel;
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
 * 注册
 */

public class RegisterActivity extends AbsLifecycleActivity<RegisterViewModel> {

    private LinearLayout mBackLl;
    private EditText mPhoneEt;
    private EditText mPwdEt;
    private EditText mConfirmPwdEt;
    private EditText mVerCodeEt;
    private TextView mGetVerCodeTv;
    private TextView mRegisterTv;
    private ImageView mAgreementIv;
    private TextView mAgreementTv;

    /**
     * Seconds left in the resend countdown. setCountdownUI lowers it on each tick and puts it back
     * to 60 when it reaches 0, so the next countdown starts from the full value.
     */
    private long mCountDownTime = 60;//倒计时秒数
    private static final int DELAY = 1;
    /**
     * Subscription of the running countdown, or null when none runs. stopCountDownTimeLoop
     * disposes and clears it both at the end of a countdown and in onDestroy.
     */
    private Disposable mCountDownDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        mBackLl = findViewById(R.id.ll_back);
        mPhoneEt = findViewById(R.id.et_phone);
        mPwdEt = findViewById(R.id.et_pwd);
        mConfirmPwdEt = findViewById(R.id.et_confirm_pwd);
        mVerCodeEt = findViewById(R.id.et_ver_code);
        mGetVerCodeTv = findViewById(R.id.tv_get_ver_code);
        mRegisterTv = findViewById(R.id.tv_register);
        mAgreementIv = findViewById(R.id.iv_agreement);
        mAgreementTv = findViewById(R.id.tv_agreement);

        // Listeners are attached only after every view field is assigned, because the listeners
        // dereference those fields.
        setOnClickListener();
    }

    private void setOnClickListener() {
        mRegisterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement check runs before any field validation, so with the toggle off the
                // user sees only the agreement message.
                if (!mViewModel.isAgreement) {
                    ToastUtils.showToast("请阅读并同意《服务协议》和《隐私政策》！");
                    return;
                }
                verAndRegister();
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
        mAgreementIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag on the view model that the register click reads, then
                // swaps the icon to match the new state.
                mViewModel.isAgreement = !mViewModel.isAgreement;
                if (mViewModel.isAgreement) {
                    mAgreementIv.setImageResource(R.mipmap.selected_blue);
                } else {
                    mAgreementIv.setImageResource(R.mipmap.unselect_grey);
                }
            }
        });

        // Builds the text 《服务协议》和《隐私政策》 as one builder so each title can carry its own spans.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("《服务协议》");
        spannableStringBuilder.append("和");
        spannableStringBuilder.append("《隐私政策》");
        ClickableSpan serviceClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                H5JsActivity.start(RegisterActivity.this, "RegisterActivity", "https://portal.example:38083/privacy.htm", "服务协议", "", "productInfoParam", "");
            }
        };
        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                H5JsActivity.start(RegisterActivity.this, "RegisterActivity", "https://portal.example:38083/privacy.htm", "隐私政策", "", "productInfoParam", "");
            }
        };
        // The first title covers chars 0 to 5 with an exclusive end of 6, index 6 is 和, and the
        // second title covers 7 to 12 with an exclusive end of 13. Changing the appended strings
        // means changing these offsets and the colour offsets below.
        spannableStringBuilder.setSpan(serviceClickableSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(privacyClickableSpan, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan serviceForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0264FF"));
        ForegroundColorSpan privacyForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0264FF"));
        spannableStringBuilder.setSpan(serviceForegroundColorSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(privacyForegroundColorSpan, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpans, so
        // taps on the titles would do nothing.
        mAgreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        mAgreementTv.setText(spannableStringBuilder);
    }

    /**
     * No LiveData is observed here; each request reports back through the NetCallBack passed to
     * the view model.
     */
    @Override
    protected void dataObserver() {

    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Makes the status and navigation bars transparent and lets ImmersionBar switch the status
        // icons to dark when the bar behind them is light.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarColor(R.color.translucent)
                .navigationBarColor(R.color.translucent)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
    }

    /**
     * Opens the login screen from the given context and then finishes this activity, so it has to
     * be called on a live instance.
     */
    public void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
        finish();
    }

    /**
     * 发送验证码
     */
    private void getVerCode() {
        // Trimmed text is used for every check and for the request, so surrounding spaces never
        // reach the view model.
        if (TextUtils.isEmpty(mPhoneEt.getText().toString().trim())) {
            ToastUtils.showToast("手机不能为空！");
            return;
        }
        if (!FormatCheckUtils.isPhoneLegal(mPhoneEt.getText().toString().trim())) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }
        // The button is disabled and the countdown started before the request is sent, so the
        // countdown runs whatever the request outcome.
        mGetVerCodeTv.setEnabled(false);
        starCountDownTimeLoop();
        showLoading();
        mViewModel.sendSms(mPhoneEt.getText().toString().trim(), new NetCallBack<CommonVo>() {
            @Override
            public void onSuccess(CommonVo value) {
            }

            @Override
            public void onError(int error, String errorMsg) {
            }
        });
    }

    private void verAndRegister() {
        if (TextUtils.isEmpty(mPhoneEt.getText().toString().trim())) {
            ToastUtils.showToast("手机不能为空！");
            return;
        }
        if (!FormatCheckUtils.isPhoneLegal(mPhoneEt.getText().toString().trim())) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(mPwdEt.getText().toString().trim())) {
            ToastUtils.showToast("密码不能为空！");
            return;
        }
        if (TextUtils.isEmpty(mConfirmPwdEt.getText().toString().trim())) {
            ToastUtils.showToast("确认密码不能为空！");
            return;
        }
        // Equality is checked before the format rule, so a mismatched pair is reported even when
        // the password would also fail isPwd.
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
        // The loading state opened here is closed by showLoadingSuc in both the success and the
        // error callback.
        showLoading();
        mViewModel.register(mPhoneEt.getText().toString().trim(), mPwdEt.getText().toString().trim(), mVerCodeEt.getText().toString().trim(), new NetCallBack<RegisterInfo>() {
            @Override
            public void onSuccess(RegisterInfo registerInfo) {
                showLoadingSuc();
                // Saves the login flag as false together with the phone under account and the
                // password under accountPwd, then finishes, returning to the screen that started
                // this one.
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
        // Disposing here stops interval ticks that would otherwise keep calling setCountdownUI
        // after the activity is destroyed.
        stopCountDownTimeLoop();
    }

    private void starCountDownTimeLoop() {
        // Ticks every DELAY second on the io scheduler and delivers on the main thread, because
        // setCountdownUI changes views. The emitted count is not read; mCountDownTime drives the
        // label.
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
        // Starting from 60, the first tick shows 59 and the sixtieth shows 0. The 61st tick takes
        // the else branch, which restores the label, the value 60 and the enabled state, then
        // disposes the interval, about 61 seconds after the click.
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
}
