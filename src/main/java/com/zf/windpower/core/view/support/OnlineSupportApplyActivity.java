/*
 * Collects a service request form and submits it through the view model. On creation, the caller's
 * intent extras set the service type code and the displayed type name, then today's date and the
 * user's nickname and mobile are filled in. The service time is chosen from a picker dialog that
 * shows only year, month and day. The apply button checks the fields in order, copies the trimmed
 * text into mViewModel.serApply and calls serviceApply. An event under
 * OnlineSupportApplyRepository.EVENT_KEY_APPLY is treated as success: it clears the loading state,
 * shows a toast and closes the page.
 */
package com.zf.windpower.core.view.support;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleActivity;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.source.OnlineSupportApplyRepository;
import com.zf.windpower.core.vm.OnlineSupportApplyViewModel;
import com.zf.windpower.util.FormatCheckUtils;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.TimeUtil;
import com.zf.windpower.util.ToastUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 申请页面
 */
public class OnlineSupportApplyActivity extends AbsLifecycleActivity<OnlineSupportApplyViewModel> {

    private ImageView backIv;

    //申请地址
    private EditText addressEt;

    //申请日期
    private TextView applyTimeTv;

    //预定服务时间
    private TextView serTimeTv;

    //服务类型
    private EditText serTypeEt;

    //申请人
    private EditText applyUserEt;

    //申请单位
    private EditText applyUnitEt;

    //联系电话
    private EditText telEt;

    //申请描述
    private EditText desEt;

    //申请按钮
    private TextView applyTv;

    //预定服务时间
    private ImageView dateSelectIv;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        backIv = findViewById(R.id.iv_back);
        addressEt = findViewById(R.id.et_address);
        applyTimeTv = findViewById(R.id.apply_date_tv);
        serTimeTv = findViewById(R.id.tv_ser_time);
        serTypeEt = findViewById(R.id.et_ser_type);
        applyUserEt = findViewById(R.id.et_apply_user);
        applyUnitEt = findViewById(R.id.et_apply_unit);
        telEt = findViewById(R.id.et_tel);
        desEt = findViewById(R.id.et_des);
        applyTv = findViewById(R.id.tv_apply);
        dateSelectIv = findViewById(R.id.iv_select_date);

        // Listeners and prefill come after all findViewById calls because they use these views;
        // getIntentData and setUIData write to different fields, so neither overwrites the other.
        setOnClickListener();

        getIntentData();
        setUIData();
    }

    private void setOnClickListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //点击选择预定日期
        serTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelect();
            }
        });

        dateSelectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelect();
            }
        });

        applyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run top to bottom and stop at the first failure with one toast, so a user
                // with several empty fields sees only the first message.
                if (TextUtils.isEmpty(addressEt.getText().toString().trim())) {
                    ToastUtils.showToast("请输入地址");
                    return;
                }
                if (TextUtils.isEmpty(serTimeTv.getText().toString().trim())) {
                    ToastUtils.showToast("请输入预定服务时间");
                    return;
                }
                if (TextUtils.isEmpty(serTypeEt.getText().toString().trim())) {
                    ToastUtils.showToast("请输入申请服务");
                    return;
                }
                if (TextUtils.isEmpty(applyUnitEt.getText().toString().trim())) {
                    ToastUtils.showToast("请输入申请单位");
                    return;
                }
                if (TextUtils.isEmpty(applyUserEt.getText().toString().trim())) {
                    ToastUtils.showToast("请输入申请人");
                    return;
                }
                if (TextUtils.isEmpty(telEt.getText().toString().trim())) {
                    ToastUtils.showToast("请输入联系电话");
                    return;
                }
                // The phone is checked for emptiness first, so an empty field gets the "enter
                // phone" message and not the format message.
                if (!FormatCheckUtils.isPhoneLegal(telEt.getText().toString().trim())) {
                    ToastUtils.showToast("请输入正确格式的联系电话");
                    return;
                }
                if (TextUtils.isEmpty(desEt.getText().toString().trim())) {
                    ToastUtils.showToast("请输入服务需求");
                    return;
                }
                // The service type text is only checked for non-empty; the value sent is the
                // serviceType code stored by getIntentData, not the text in serTypeEt.
                mViewModel.serApply.address = addressEt.getText().toString().trim();
                mViewModel.serApply.scheduledTime = serTimeTv.getText().toString().trim();
                mViewModel.serApply.applyName = applyUserEt.getText().toString().trim();
                // Overwrites the applyUnit value set in getIntentData with the unit field, which
                // must be non-empty to get this far.
                mViewModel.serApply.applyUnit = applyUnitEt.getText().toString().trim();
                mViewModel.serApply.contactPhone = telEt.getText().toString().trim();
                mViewModel.serApply.serviceRequest = desEt.getText().toString().trim();
                // Undone by showLoadingSuc in dataObserver when the apply event arrives.
                showLoading();
                mViewModel.serviceApply();
            }
        });
    }

    private void setUIData() {
        // The application date is today as yyyy-MM-dd and is display only; submit does not copy it
        // into serApply.
        applyTimeTv.setText(TimeUtil.format(System.currentTimeMillis(), "yyyy-MM-dd"));
        // mViewModel.userInfo must be non-null here, because its fields are read directly.
        applyUserEt.setText(StringUtil.getString(mViewModel.userInfo.nickName));
        telEt.setText(StringUtil.getString(mViewModel.userInfo.mobile));
    }

    private void timeSelect() {
        // All three calendars start at the current moment, so the picker opens on today and days
        // before today are outside the range; only the end of the range is fixed.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, 11, 31);

        // Only the year, month and day wheels are enabled through setType, so the time of day
        // plays no part in the stored text.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The chosen day is written as yyyy-MM-dd into the service time field; the submit
                // check and serApply.scheduledTime read it back as text.
                Log.i("pvTime", "onTimeSelect");
                //预定服务时间
                serTimeTv.setText(TimeUtil.format(date.getTime(), "yyyy-MM-dd"));
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {

                    }
                })
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})//年月日时分秒 的显示与否
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText("预定服务时间")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.parseColor("#504FE9"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#868686"))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .isDialog(true)//是否显示为对话框样式
                .setItemVisibleCount(7) //若设置偶数，实际值会加1（比如设置6，则最大可见条目为7）
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        // The layout is changed only if the picker returns a dialog; otherwise it shows with its
        // own default placement.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            // Stretches the picker content to full width and pins it to the bottom of the dialog
            // with no side margins.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                // Moves the dialog window itself to the bottom and sets a light 0.3 dim behind it.
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
        pvTime.show();
    }

    private void getIntentData() {
        // These keys match the extras set by callers such as the Other entry in
        // OnlineSupportApplyDirectoryActivity; if they are missing, both values are null, and
        // serviceType is then sent as null.
        String serName = getIntent().getStringExtra("support_type_name");
        String serCode = getIntent().getStringExtra("support_type_code");
        mViewModel.serApply.applyUnit = "示例单位";
        mViewModel.serApply.serviceType = serCode;
        serTypeEt.setText(serName);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        //布局延伸至状态栏
        ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.translucent).navigationBarColor(R.color.translucent).autoStatusBarDarkModeEnable(true, 0.2f).init();
    }

    @Override
    protected void dataObserver() {
        // Any event on this key counts as success, including one with a null payload: the page
        // clears its loading state, shows a toast and finishes.
        LiveDataBus.get().with(OnlineSupportApplyRepository.EVENT_KEY_APPLY, CommonVo.class).observe(this, commonVo -> {
            showLoadingSuc();
            ToastUtils.showToast("申请成功！");
            finish();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_online_support_apply;
    }
}
