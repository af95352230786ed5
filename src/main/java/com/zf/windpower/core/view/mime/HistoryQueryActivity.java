/*
 * A menu screen that opens one of three history lists: report history, support history or question
 * history. initViews binds the back button and the three rows, then attaches the click listeners.
 * Each listener starts its target activity with a plain Intent and no extras. This screen loads no
 * data and makes no request. Its only observer clears the loading state when its event comes in.
 */
package com.zf.windpower.core.view.mime;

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
import com.zf.windpower.core.view.report.ReportHistoryActivity;
import com.zf.windpower.core.view.support.QuestionHistoryActivity;
import com.zf.windpower.core.view.support.SupportHistoryActivity;
import com.zf.windpower.core.vm.HistoryViewModel;

/**
 * =================================
 * 说明：历史查询页面
 * =================================
 */
public class HistoryQueryActivity extends AbsLifecycleActivity<HistoryViewModel> {

    private ImageView backIv;
    private RelativeLayout reportHistoryRl, serHistoryRl, questionHistoryRl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_query;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        backIv = findViewById(R.id.iv_back);
        reportHistoryRl = findViewById(R.id.rl_report_history);
        serHistoryRl = findViewById(R.id.rl_ser_history);
        questionHistoryRl = findViewById(R.id.rl_question_history);

        setOnClickListener();
    }

    private void setOnClickListener() {
        // Finishing closes this menu and returns to the screen that opened it.
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // No extras are passed, so the report history screen gets no filter or context from here.
        // The same holds for the two rows below.
        reportHistoryRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HistoryQueryActivity.this, ReportHistoryActivity.class);
                startActivity(intent);
            }
        });

        // This row opens SupportHistoryActivity. The layout id rl_ser_history is the only thing
        // that ties this row to that screen.
        serHistoryRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HistoryQueryActivity.this, SupportHistoryActivity.class);
                startActivity(intent);
            }
        });

        // This row opens QuestionHistoryActivity in the same way, with no extras.
        questionHistoryRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HistoryQueryActivity.this, QuestionHistoryActivity.class);
                startActivity(intent);
            }
        });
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
        // The payload is ignored, and this class never calls showLoading. So the observer only
        // ends a loading state that some other code may have started.
        LiveDataBus.get().with(KnowledgeBaseRepository.EVENT_KEY_KNOWLEDGE_LIST, LoginInfo.class).observe(this, value -> {
            showLoadingSuc();
        });
    }
}
