/*
 * Security-settings menu that opens the change-password and change-bound-phone screens and offers
 * WeChat unbinding behind a confirmation dialog. A confirmed unbind calls the view model with a
 * callback; on success it shows the server message and logs the user out. Logout broadcasts
 * EVENT_KEY_FINISH, which this screen also listens for so that it closes together with any other
 * screen that observes the event. It then blanks the stored session and account values and opens
 * the login screen.
 */
package com.zf.windpower.core.view.mime;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleActivity;
import com.lorvinix.livedatas.LiveDataBus;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;
import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.view.account.LoginActivity;
import com.zf.windpower.core.vm.SecurityCenterViewModel;
import com.zf.windpower.event.EventKey;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.SPUtil;
import com.zf.windpower.util.ToastUtils;

public class SecurityCenterActivity extends AbsLifecycleActivity<SecurityCenterViewModel> {

    private ImageView backIv;
    private RelativeLayout modifyPwdRl;
    private RelativeLayout bindPhoneRl;
    private RelativeLayout unbindWxRl;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        backIv = findViewById(R.id.iv_back);
        modifyPwdRl = findViewById(R.id.rl_modify_pwd);
        bindPhoneRl = findViewById(R.id.rl_bind_phone);
        unbindWxRl = findViewById(R.id.rl_unbind_wx);

        setOnClickListener();
    }

    private void setOnClickListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        modifyPwdRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SecurityCenterActivity.this, ModifyPwdActivity.class);
                startActivity(intent);
            }
        });

        bindPhoneRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SecurityCenterActivity.this, ChangeBindPhoneActivity.class);
                startActivity(intent);
            }
        });

        unbindWxRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unBindWxDialog();
            }
        });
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
    public int getLayoutId() {
        return R.layout.activity_security_center;
    }

    @Override
    protected void dataObserver() {
        // Any value posted on EVENT_KEY_FINISH closes this screen, including the one exit() posts
        // itself.
        LiveDataBus.get().with(EventKey.EVENT_KEY_FINISH, String.class).observe(this, str -> finish());
    }

    private void unBindWxDialog() {
        // Centered confirmation dialog at 80% of the screen width, not closable by touching
        // outside; title and message are filled in bindView.
        new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_confirm_cancel)
                .setScreenWidthAspect(this, 0.8f)
                .setGravity(Gravity.CENTER)
                .setTag("unBindWxDialog")
                .setDimAmount(0.6f)
                .setCancelableOutside(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                })
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder bindViewHolder) {
                        bindViewHolder.setText(R.id.tv_title, "提示");
                        bindViewHolder.setText(R.id.tv_msg, "确定要解绑微信吗？");
                    }
                })
                .addOnClickListener(R.id.tv_confirm, R.id.tv_cancel)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                tDialog.dismiss();
                                break;
                            case R.id.tv_confirm:
                                // The request is started before dismissing, and its result arrives
                                // later through the NetCallBack.
                                unBindWx();
                                tDialog.dismiss();
                                break;
                        }
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return false;
                    }
                })
                .create()
                .show();
    }

    private void unBindWx() {
        // Only success is acted on, and it always leads to exit(); the error callback does
        // nothing, so a failed unbind leaves the user on this screen.
        mViewModel.unbindWx(new NetCallBack<CommonVo>() {
            @Override
            public void onSuccess(CommonVo commonVo) {
                ToastUtils.showToast(commonVo.message);
                exit();
            }

            @Override
            public void onError(int error, String errorMsg) {

            }
        });
    }

    private void exit() {
        // Posted first so that the other screens observing EVENT_KEY_FINISH close before the login
        // screen opens.
        LiveDataBus.get().with(EventKey.EVENT_KEY_FINISH).postValue("");

        // Session values are overwritten with empty strings and isLogin is set to false rather
        // than removed, so readers of these keys see a logged-out state.
        SPUtil.putString("token", "");
        SPUtil.putBoolean("isLogin", false);
        SPUtil.putString("account", "");
        SPUtil.putString("accountPwd", "");
        SPUtil.putString("wx_access_token", "");

        startActivity(new Intent(this, LoginActivity.class));
        // Removes this screen from the stack even if the bus observer has not fired yet.
        finish();
    }
}
