/*
 * Moves an account's bound phone number from an old number to a new one, with each number
 * confirmed by an SMS code. Each number has its own send button with an independent 60-second
 * countdown. A click validates the number, disables the button, starts an RxJava interval and
 * calls ChangeBindPhoneViewModel.sendSms; each tick then runs setCountdownUI1 or setCountdownUI2
 * on the main thread until the count is used up, and at that point the button is restored and the
 * subscription disposed. Save validates all four fields and calls changeBindPhone, whose result
 * arrives on a LiveDataBus channel that shows the server message, asks other screens to fetch the
 * user again and closes the screen. onDestroy
 * disposes both timers.
 */
package com.zf.windpower.core.view.mime;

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
import com.zf.windpower.core.data.source.ChangeBindPhoneRepository;
import com.zf.windpower.core.vm.ChangeBindPhoneViewModel;
import com.zf.windpower.event.EventKey;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.FormatCheckUtils;
import com.zf.windpower.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ChangeBindPhoneActivity extends AbsLifecycleActivity<ChangeBindPhoneViewModel> {

    private TextView getOldVerCodeTv, getNewVerCodeTv, saveTv;
    private ImageView backIv;
    private EditText oldPhoneEt, oldVerCodeEt, newPhoneEt, newVerCodeEt;

    /**
     * Interval period, in seconds, for each countdown; with 1, every tick removes one second from
     * the displayed count.
     */
    private static final int DELAY1 = 1;
    private static final int DELAY2 = 1;
    /**
     * Remaining seconds for each button. Each counter is changed only by its tick handler, which
     * puts it back to 60 when its countdown ends.
     */
    private long mCountDownTime1 = 60;
    private long mCountDownTime2 = 60;

    /**
     * Kept so that each interval can be disposed when it completes or in onDestroy; null means
     * that countdown is not running.
     */
    private Disposable mCountDownDisposable1, mCountDownDisposable2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_bind_phone;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        backIv = findViewById(R.id.iv_back);
        oldPhoneEt = findViewById(R.id.et_old_phone);
        getOldVerCodeTv = findViewById(R.id.tv_get_old_ver_code);
        oldVerCodeEt = findViewById(R.id.et_old_ver_code);
        newPhoneEt = findViewById(R.id.et_new_phone);
        getNewVerCodeTv = findViewById(R.id.tv_get_new_ver_code);
        newVerCodeEt = findViewById(R.id.et_new_ver_code);
        saveTv = findViewById(R.id.tv_save);
        setOnClickListener();
        setUIData();
    }

    private void setOnClickListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getOldVerCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check comes before the format check, so a blank field gets the "please
                // enter" prompt rather than the invalid-format one.
                if (TextUtils.isEmpty(oldPhoneEt.getText().toString().trim())){
                    ToastUtils.showToast("请输入老手机号！");
                    return;
                }
                if (!FormatCheckUtils.isPhoneLegal(oldPhoneEt.getText().toString().trim())){
                    ToastUtils.showToast("请输入正确的老手机号");
                    return;
                }
                // The button is disabled and the countdown started before the request, so the
                // countdown runs whether sendSms succeeds or fails. The button stays disabled
                // until the countdown resets, so repeated taps cannot start a second timer.
                getOldVerCodeTv.setEnabled(false);
                starCountDownTimeLoop1();
                showLoading();
                // Both callbacks clear the loading state; only success shows a toast.
                mViewModel.sendSms(oldPhoneEt.getText().toString().trim(), new NetCallBack<CommonVo>() {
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
        getNewVerCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(newPhoneEt.getText().toString().trim())){
                    ToastUtils.showToast("请输入新手机号！");
                    return;
                }
                if (!FormatCheckUtils.isPhoneLegal(newPhoneEt.getText().toString().trim())){
                    ToastUtils.showToast("请输入正确的新手机号");
                    return;
                }
                // Mirrors the old-number flow but uses the second timer and counter, so the two
                // countdowns run independently.
                getNewVerCodeTv.setEnabled(false);
                starCountDownTimeLoop2();
                showLoading();
                mViewModel.sendSms(newPhoneEt.getText().toString().trim(), new NetCallBack<CommonVo>() {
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
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is old number blank, old code blank, old number format, new number
                // blank, new number format, new code blank; the first failure shows its toast and
                // returns. The codes are only checked for being non-blank.
                if (TextUtils.isEmpty(oldPhoneEt.getText().toString().trim())){
                    ToastUtils.showToast("请输入旧手机号");
                    return;
                }
                if (TextUtils.isEmpty(oldVerCodeEt.getText().toString().trim())){
                    ToastUtils.showToast("请输入旧手机验证码");
                    return;
                }
                if (!FormatCheckUtils.isPhoneLegal(oldPhoneEt.getText().toString().trim())){
                    ToastUtils.showToast("请输入正确的老手机号");
                    return;
                }
                if (TextUtils.isEmpty(newPhoneEt.getText().toString().trim())){
                    ToastUtils.showToast("请输入新手机号");
                    return;
                }
                if (!FormatCheckUtils.isPhoneLegal(newPhoneEt.getText().toString().trim())){
                    ToastUtils.showToast("请输入正确的新手机号");
                    return;
                }
                if (TextUtils.isEmpty(newVerCodeEt.getText().toString().trim())){
                    ToastUtils.showToast("请输入新手机验证码");
                    return;
                }
                // No callback is passed here; the outcome comes back through
                // EVENT_KEY_CHANGE_BIND_PHONE in dataObserver.
                showLoading();
                mViewModel.changeBindPhone(oldPhoneEt.getText().toString().trim(),oldVerCodeEt.getText().toString().trim(),
                        newPhoneEt.getText().toString().trim(),newVerCodeEt.getText().toString().trim());
            }
        });
    }

    private void setUIData() {
        // Prefills the old-number field from the view model's phone; the user can still edit it
        // before sending or saving.
        oldPhoneEt.setText(mViewModel.phone);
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
        // Clears loading, then shows the server message and closes the screen. Concatenating with
        // an empty string turns a null message into the text "null".
        LiveDataBus.get().with(ChangeBindPhoneRepository.EVENT_KEY_CHANGE_BIND_PHONE, CommonVo.class).observe(this, commonVo -> {
            showLoadingSuc();
            ToastUtils.showToast(""+commonVo.message);
            LiveDataBus.get().with(EventKey.USER_INFO_MODIFY).postValue("");
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops interval ticks from touching views after the activity is destroyed.
        // The stop methods check for null, so calling them when no countdown ran does nothing.
        stopCountDownTimeLoop1();
        stopCountDownTimeLoop2();
    }

    // Ticks once a second on the main thread to drive the old-phone code countdown
    private void starCountDownTimeLoop1() {
        // observeOn(mainThread) is required because the tick handler changes views. The first tick
        // arrives one second after the click.
        mCountDownDisposable1 = Observable.interval(DELAY1, TimeUnit.SECONDS)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) {
                        return aLong + 1;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long value) {
                        setCountdownUI1();
                    }
                });
    }

    /**
     * Setting the field to null after dispose lets the null check skip later calls from either the
     * zero branch or onDestroy.
     */
    private void stopCountDownTimeLoop1() {
        if (mCountDownDisposable1 != null) {
            mCountDownDisposable1.dispose();
            mCountDownDisposable1 = null;
        }
    }

    private void setCountdownUI1() {
        // Trace: from 60, the first tick shows 59 seconds and the 60th tick shows 0 seconds. The
        // 61st tick takes the else branch, which resets the counter to 60, restores the label and
        // blue colour, re-enables the button and disposes the timer, so the button stays locked
        // for about 61 seconds.
        if (mCountDownTime1 > 0) {
            mCountDownTime1--;
            getOldVerCodeTv.setText("重新获取(" + mCountDownTime1 + "秒)");
            getOldVerCodeTv.setTextColor(Color.parseColor("#666666"));
        } else {
            // Resetting before disposing means the next click starts again from 60.
            mCountDownTime1 = 60;
            getOldVerCodeTv.setText("获取验证码");
            getOldVerCodeTv.setTextColor(Color.parseColor("#0264ff"));
            getOldVerCodeTv.setEnabled(true);
            stopCountDownTimeLoop1();
        }
    }

    // Ticks once a second on the main thread to drive the new-phone code countdown
    private void starCountDownTimeLoop2() {
        // This second interval has its own disposable, so each countdown can end without affecting
        // the other.
        mCountDownDisposable2 = Observable.interval(DELAY2, TimeUnit.SECONDS)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) {
                        return aLong + 1;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long value) {
                        setCountdownUI2();
                    }
                });
    }

    private void stopCountDownTimeLoop2() {
        if (mCountDownDisposable2 != null) {
            mCountDownDisposable2.dispose();
            mCountDownDisposable2 = null;
        }
    }

    private void setCountdownUI2() {
        // Follows the same trace as the first counter, but applied to mCountDownTime2 and the
        // new-number button.
        if (mCountDownTime2 > 0) {
            mCountDownTime2--;
            getNewVerCodeTv.setText("重新获取(" + mCountDownTime2 + "秒)");
            getNewVerCodeTv.setTextColor(Color.parseColor("#666666"));
        } else {
            mCountDownTime2 = 60;
            getNewVerCodeTv.setText("获取验证码");
            getNewVerCodeTv.setTextColor(Color.parseColor("#0264ff"));
            getNewVerCodeTv.setEnabled(true);
            stopCountDownTimeLoop2();
        }
    }
}
