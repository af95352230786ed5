/*
 * Menu of four service categories that sends the user on. The first three open a bundled HTML page
 * in H5JsActivity, each passing the same caller tag, the same page title and the "applyClick"
 * argument, plus its own category name. The fourth opens OnlineSupportApplyActivity directly and
 * passes its name and code through the extras that activity reads in getIntentData.
 */
package com.zf.windpower.core.view.support;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleActivity;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.account.LoginInfo;
import com.zf.windpower.core.data.source.KnowledgeBaseRepository;
import com.zf.windpower.core.view.common.H5JsActivity;
import com.zf.windpower.core.vm.OnlineSupportViewModel;

/**
 * 服务申请首页跳转
 */
public class OnlineSupportApplyDirectoryActivity extends AbsLifecycleActivity<OnlineSupportViewModel> {

    private ImageView backIv;

    //操作与维修培训
    private RelativeLayout operationsTrainRl;

    //原理与技术培训
    private RelativeLayout technologyTrainRl;

    //现场检测服务
    private RelativeLayout checkSerRl;

    //其它
    private RelativeLayout otherRl;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        backIv = findViewById(R.id.iv_back);
        operationsTrainRl = findViewById(R.id.rl_operations_train);
        technologyTrainRl = findViewById(R.id.rl_technology_train);
        checkSerRl = findViewById(R.id.rl_check_ser);
        otherRl = findViewById(R.id.rl_other);

        setOnClickListener();
    }

    private void setOnClickListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //操作与维修培训
        operationsTrainRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three H5 entries differ only in the asset page and the category name; the
                // empty argument and "applyClick" are the same for all of them.
                H5JsActivity.start(OnlineSupportApplyDirectoryActivity.this, "OnlineSupportApplyDirectoryActivity", "file:///android_asset/html/operationAndMaintenanceTraining.html", "服务详情", "齿轮箱运维运维技术培训", "", "applyClick");
            }
        });

        //原理与技术培训
        technologyTrainRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5JsActivity.start(OnlineSupportApplyDirectoryActivity.this, "OnlineSupportApplyDirectoryActivity", "file:///android_asset/html/advancedTraining.html", "服务详情", "齿轮箱结构及原理技术培训", "", "applyClick");
            }
        });

        //现场检测服务
        checkSerRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5JsActivity.start(OnlineSupportApplyDirectoryActivity.this, "OnlineSupportApplyDirectoryActivity", "file:///android_asset/html/healthTesting.html", "服务详情", "现场检测服务", "", "applyClick");
            }
        });

        //其它
        otherRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other entries, Other skips the detail page; the extra keys must match
                // the ones OnlineSupportApplyActivity reads, or the form shows no type name and
                // sends a null code.
                Intent intent = new Intent(OnlineSupportApplyDirectoryActivity.this, OnlineSupportApplyActivity.class);
                intent.putExtra("support_type_name", "其它");
                intent.putExtra("support_type_code", "4");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        //布局延伸至状态栏
        ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.translucent).navigationBarColor(R.color.translucent).autoStatusBarDarkModeEnable(true, 0.2f).init();
    }

    @Override
    protected void dataObserver() {
        // Only clears the loading state; nothing from this event's payload is used on this page.
        LiveDataBus.get().with(KnowledgeBaseRepository.EVENT_KEY_KNOWLEDGE_LIST, LoginInfo.class).observe(this, loginInfo -> {
            showLoadingSuc();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_online_support_apply_directory;
    }
}
