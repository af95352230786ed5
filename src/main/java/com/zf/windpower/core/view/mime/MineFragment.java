/*
 * The "mine" tab: it shows the signed-in user's avatar, nickname and mobile number, links to the
 * profile, message, followed-gearbox, history, security and about screens, and handles logout.
 * initView binds the views, wires the clicks and calls getRemoteData. The user info then arrives
 * as a LiveDataBus event in dataObserver, which fills the header and stores the user as JSON under
 * user_info. A USER_INFO_MODIFY event repeats the request, so edits made on other screens show up
 * here. Logout goes through a confirm dialog, then clears the stored login data and opens the
 * login screen.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lorvinix.base.AbsLifecycleFragment;
import com.lorvinix.livedatas.LiveDataBus;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;
import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.user.UserInfo;
import com.zf.windpower.core.data.pojo.user.UserInfoVo;
import com.zf.windpower.core.data.source.MineRepository;
import com.zf.windpower.core.view.account.LoginActivity;
import com.zf.windpower.core.vm.MineViewModel;
import com.zf.windpower.event.EventKey;
import com.zf.windpower.util.SPUtil;

/**
 * =================================
 * 说明：我的页面
 * =================================
 */
public class MineFragment extends AbsLifecycleFragment<MineViewModel> {

    private ImageView mUserIv;
    private TextView nickNameTv, phoneTv, exitTv;
    private RelativeLayout setRl, msgRl, focusRl, historyRl, securityCenterRl, aboutUsRl;

    /**
     * Takes no arguments and sets none, so it is the same as calling the constructor.
     */
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public int getContentResId() {
        return R.id.content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);

        mUserIv = getViewById(R.id.iv_user_avatar);
        setRl = getViewById(R.id.rl_set);
        msgRl = getViewById(R.id.rl_msg);
        focusRl = getViewById(R.id.rl_focus);
        historyRl = getViewById(R.id.rl_history);
        securityCenterRl = getViewById(R.id.rl_security_center);
        aboutUsRl = getViewById(R.id.rl_about_us);
        nickNameTv = getViewById(R.id.tv_nick_name);
        phoneTv = getViewById(R.id.tv_phone);
        exitTv = getViewById(R.id.tv_exit);

        setOnClickListener();
        getRemoteData();
    }

    private void setOnClickListener() {
        setRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PersonalDataActivity.class);
                startActivity(intent);
            }
        });

        msgRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MsgCenterActivity.class);
                startActivity(intent);
            }
        });

        focusRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FocusGearBoxListActivity.class);
                startActivity(intent);
            }
        });

        historyRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HistoryQueryActivity.class);
                startActivity(intent);
            }
        });

        securityCenterRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SecurityCenterActivity.class);
                startActivity(intent);
            }
        });

        aboutUsRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
            }
        });

        exitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createExitDialog();
            }
        });
    }

    /**
     * This only sends the request. The result is handled in the EVENT_KEY_USER_INFO observer.
     */
    protected void getRemoteData() {
        mViewModel.getUserInfo();
    }

    private void setUIData(UserInfo data) {
        String avatarUrl = data.avatarUrl;
        // 相对路径时补全服务器地址
        if (!avatarUrl.contains("https://service.example:28083/")) {
            avatarUrl = "https://service.example:28083/" + avatarUrl;
        }
        // Glide loads the image asynchronously and crops it to a circle. It shows default_avatar
        // both while loading and when the load fails.
        Glide.with(getActivity())
                .load(avatarUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .into(mUserIv);

        nickNameTv.setText(data.nickName);
        phoneTv.setText(data.mobile);
    }

    @Override
    protected void dataObserver() {
        LiveDataBus.get().with(MineRepository.EVENT_KEY_USER_INFO, UserInfoVo.class).observe(this, userInfoVo -> {
            // A reply with null data is ignored, so the header and the stored user_info stay as
            // they were.
            if (userInfoVo.data != null) {
                setUIData(userInfoVo.data);

                // The stored JSON is overwritten on every reply that has data, so it holds the
                // most recent copy fetched.
                SPUtil.putString("user_info", new Gson().toJson(userInfoVo.data));
            }
        });

        // The payload is ignored. The event only starts a new request, whose result comes back
        // through the observer above.
        LiveDataBus.get().with(EventKey.USER_INFO_MODIFY, String.class).observe(this, str -> {
            getRemoteData();
        });
    }

    private void createExitDialog() {
        // The dialog takes 80% of the screen width and dims the background to 0.6. Touching
        // outside does not close it. The key listener returns false, so key presses such as back
        // are not consumed and keep their default behaviour.
        new TDialog.Builder(getActivity().getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_confirm_cancel)
                .setScreenWidthAspect(getActivity(), 0.8f)
                .setGravity(Gravity.CENTER)
                .setTag("ExitDialog")
                .setDimAmount(0.6f)
                .setCancelableOutside(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                })
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        viewHolder.setText(R.id.tv_title, "提示");
                        viewHolder.setText(R.id.tv_msg, "确定是否退出登录？");
                    }
                })
                .addOnClickListener(R.id.tv_confirm, R.id.tv_cancel)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        switch (view.getId()) {
                            case R.id.tv_cancel: {
                                tDialog.dismiss();
                                break;
                            }
                            // exit runs first and finishes the host activity, and the dialog is
                            // dismissed after that.
                            case R.id.tv_confirm: {
                                exit();
                                tDialog.dismiss();
                                break;
                            }
                            default:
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

    private void exit() {
        // 退出登录，清空缓存数据
        SPUtil.putString("token", "");
        // Stored values are overwritten with "" or false rather than removed, so later reads see
        // them as blank.
        SPUtil.putBoolean("isLogin", false);
        SPUtil.putString("account", "");
        SPUtil.putString("accountPwd", "");
        SPUtil.putString("wx_access_token", "");
        SPUtil.putString("user_info", "");

        // The login screen is started before the host activity finishes, so going back from login
        // does not return to this screen.
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

}
