/*
 * Edits the fan number of one followed gearbox. start puts the row id and the current number into
 * extras. getIntentData copies them into the view model and fills the input field. Save trims the
 * input, rejects an empty value with a toast, shows loading and calls modify. The reply arrives as
 * the EVENT_KEY_MODIFY_FEN_CODE event, whose observer shows the message, posts
 * EVENT_KEY_MODIFY_FEN_SUC so the followed list reloads, and closes this screen.
 */
package com.zf.windpower.core.view.mime;

import android.content.Context;
import android.content.Intent;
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
import com.zf.windpower.core.data.source.ModifyFenCodeRepository;
import com.zf.windpower.core.vm.ModifyFenCodeViewModel;
import com.zf.windpower.event.EventKey;
import com.zf.windpower.util.ToastUtils;

/**
 * =================================
 * 说明：修改风机编码页面
 * =================================
 */
public class ModifyFenCodeActivity extends AbsLifecycleActivity<ModifyFenCodeViewModel> {

    private ImageView backIv;
    private EditText fenCodeEt;
    private TextView saveTv;

    /**
     * @param context 上下文
     * @param id      产品id号
     * @param code    风机编码
     */
    public static void start(Context context, String id, String code) {
        Intent start = new Intent(context, ModifyFenCodeActivity.class);
        start.putExtra("id", id);
        start.putExtra("code", code);
        context.startActivity(start);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_fen_code;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        backIv = findViewById(R.id.iv_back);
        fenCodeEt = findViewById(R.id.et_fen_code);
        saveTv = findViewById(R.id.tv_save);

        setOnClickListener();
        getIntentData();
    }

    private void setOnClickListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is only whitespace counts as empty: "  " trims to "" and is rejected.
                // The same trimmed text is what gets sent.
                if (TextUtils.isEmpty(fenCodeEt.getText().toString().trim())) {
                    ToastUtils.showToast("请输入风机编号");
                    return;
                }
                showLoading();
                // The id is read from the view model, so getIntentData must already have run. The
                // loading state started here is cleared only by the observer in dataObserver.
                mViewModel.modify(mViewModel.id, fenCodeEt.getText().toString().trim());
            }
        });
    }

    private void getIntentData() {
        mViewModel.id = getIntent().getStringExtra("id");
        mViewModel.fenCode = getIntent().getStringExtra("code");

        // A missing code extra gives null, and the field then shows as empty.
        fenCodeEt.setText(mViewModel.fenCode);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        ImmersionBar.with(this)
                .transparentStatusBar() //透明状态栏
                .statusBarColor(R.color.translucent)  //若不指定导航栏颜色，则默认使用statusBarColor的颜色
                .navigationBarColor(R.color.translucent) //导航栏颜色
                .autoStatusBarDarkModeEnable(true, 0.2f)  //自动状态栏字体变色，必须指定状态栏颜色才可以生效
                .init();
    }

    @Override
    protected void dataObserver() {
        // Every reply on this event clears loading, shows its message in a toast and finishes the
        // screen. Adding "" turns a null message into "null".
        LiveDataBus.get().with(ModifyFenCodeRepository.EVENT_KEY_MODIFY_FEN_CODE, CommonVo.class).observe(this, commonVo -> {
            showLoadingSuc();

            ToastUtils.showToast(commonVo.message + "");
            // The payload is an empty String. FocusGearBoxListActivity ignores it and simply
            // reloads its list.
            LiveDataBus.get().with(EventKey.EVENT_KEY_MODIFY_FEN_SUC).postValue("");
            finish();
        });
    }
}
