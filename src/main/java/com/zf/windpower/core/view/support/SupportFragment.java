/*
 * Serves as a menu screen in which four layout rows each start a separate activity: knowledge
 * base, online support, application directory and support history. initView styles the bars, looks
 * up the four LinearLayouts and only then attaches the click listeners. The listeners need those
 * lookups done first, or they would be set on null fields. No data is loaded or observed here.
 */
package com.zf.windpower.core.view.support;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleFragment;
import com.zf.windpower.R;
import com.zf.windpower.core.vm.HomeViewModel;

public class SupportFragment extends AbsLifecycleFragment<HomeViewModel> {
    private LinearLayout knowledgeBaseLl;
    private LinearLayout onlineSupportLl;
    private LinearLayout applyLl;
    private LinearLayout applyQueryLl;

    public static SupportFragment newInstance() {
        return new SupportFragment();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The first styling makes the status bar transparent. onResume restyles the bars with dark
        // status-bar text each time the fragment is resumed.
        ImmersionBar.with(getActivity())
                .transparentStatusBar()
                .statusBarColor(R.color.translucent)
                .navigationBarColor(R.color.translucent)
                .init();
        knowledgeBaseLl = getViewById(R.id.ll_knowledge_base);
        onlineSupportLl = getViewById(R.id.ll_online_support);
        applyLl = getViewById(R.id.ll_apply);
        applyQueryLl = getViewById(R.id.ll_apply_query);
        setOnClickListener();
    }

    private void setOnClickListener() {
        // Each row starts its activity with a plain Intent that carries no extras, so the target
        // screens get no input from here.
        knowledgeBaseLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), KnowledgeBaseActivity.class));
            }
        });
        onlineSupportLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), OnlineSupportActivity.class));
            }
        });
        applyLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), OnlineSupportApplyDirectoryActivity.class));
            }
        });
        applyQueryLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SupportHistoryActivity.class));
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the bars end up translucent with dark status-bar text whenever
        // this fragment comes back into view.
        ImmersionBar.with(getActivity())
                .statusBarColor(R.color.translucent)
                .navigationBarColor(R.color.translucent)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void dataObserver() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_support;
    }
}
