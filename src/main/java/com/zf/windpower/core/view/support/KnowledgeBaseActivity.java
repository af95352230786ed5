/*
 * Shows the full knowledge list and opens a tapped entry's file. Setup builds the list, wires the
 * two header icons, then asks the view model for the data and shows a loading state. The result
 * does not come back from that call; it arrives through LiveDataBus under
 * KnowledgeBaseRepository.EVENT_KEY_KNOWLEDGE_LIST. There dataObserver replaces the contents of
 * knowledgeList, which the adapter holds, and redraws. A tap turns a relative fileUrl into a full
 * address and picks the PDF viewer or the general file viewer by file type.
 */
package com.zf.windpower.core.view.support;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleActivity;
import com.lorvinix.livedatas.LiveDataBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zf.windpower.R;
import com.zf.windpower.adapter.BaseRecyclerAdapter;
import com.zf.windpower.adapter.KnowledgeAdapter;
import com.zf.windpower.core.data.pojo.knowledge.Knowledge;
import com.zf.windpower.core.data.pojo.knowledge.KnowledgeListVo;
import com.zf.windpower.core.data.source.KnowledgeBaseRepository;
import com.zf.windpower.core.view.common.MyTBSFileViewActivity;
import com.zf.windpower.core.view.common.PDFViewActivity;
import com.zf.windpower.core.vm.KnowledgeBaseViewModel;
import com.zf.windpower.util.FileUtil;
import com.zf.windpower.util.RefreshHelper;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeBaseActivity extends AbsLifecycleActivity<KnowledgeBaseViewModel> {

    private ImageView backIv;
    private ImageView searchIv;
    private RecyclerView recView;
    private KnowledgeAdapter adapter;
    /**
     * This list is shared with the adapter and is never reassigned, only cleared and refilled, so
     * the adapter always draws the current contents.
     */
    private List<Knowledge> knowledgeList = new ArrayList<>();
    private RefreshHelper refreshHelper;
    private SmartRefreshLayout smartRefreshLayout;
    private boolean isLoadMore = false;
    private boolean isRefresh = false;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        backIv = findViewById(R.id.iv_back);
        searchIv = findViewById(R.id.iv_search);

        // This must run before getData, because the list observer uses adapter and refreshHelper,
        // which are created here.
        initRecycleView();

        setOnClickListener();
        getData();
    }

    private void initRecycleView() {
        smartRefreshLayout = findViewById(R.id.refresh_layout);
        refreshHelper = new RefreshHelper.Builder().setRefreshLayout(smartRefreshLayout)
                .setOnRefreshListener(new RefreshHelper.OnHelperRefreshListener() {
                    @Override
                    public void onRefresh(boolean isRefresh) {
                    }
                }).setOnLoadMoreListener(new RefreshHelper.OnHelperLoadMoreListener() {
                    @Override
                    public void onLoadMore(boolean isLoadMore, int index) {
                    }
                }).build();

        // Pull-to-refresh and load-more are both switched off, so the list is loaded once when the
        // screen opens.
        refreshHelper.setEnableLoadMore(false);
        refreshHelper.setEnableRefresh(false);
        recView = findViewById(R.id.rcv_knowledge);

        adapter = new KnowledgeAdapter(this, knowledgeList);
        recView.setLayoutManager(new LinearLayoutManager(this));
        recView.setAdapter(adapter);
        // With nested scrolling off, the list does not hand its scroll events to a
        // nested-scrolling parent.
        recView.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();
        //点击监听
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                String infoUrl = adapter.getList().get(position).fileUrl;
                // A fileUrl that does not contain the file host prefix anywhere is taken as a
                // relative path and gets the prefix in front. For example, "docs/a.pdf" becomes
                // prefix + "docs/a.pdf". A value that already holds the prefix passes through
                // unchanged.
                if (!infoUrl.contains("https://files.example:28083/")) {
                    //如果没有地址，补充一下
                    infoUrl = "https://files.example:28083/" + infoUrl;
                }
                //到具体的pdf查看页面
                if (FileUtil.isPdf(infoUrl)) {
                    PDFViewActivity.viewFile(KnowledgeBaseActivity.this, infoUrl, adapter.getList().get(position).title);
                } else {
                    MyTBSFileViewActivity.viewFile(KnowledgeBaseActivity.this, infoUrl, adapter.getList().get(position).title);
                }
            }
        });

    }

    private void setOnClickListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen is started on top, so going back from it returns to this list.
                KnowledgeBaseActivity.this.startActivity(new Intent(KnowledgeBaseActivity.this, KnowledgeSearchActivity.class));
            }
        });
    }

    private void getData() {
        // The loading state begun here is ended by showLoadingSuc in dataObserver once the list
        // event arrives.
        showLoading();
        mViewModel.getKnowList();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        ImmersionBar.with(this).transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarColor(R.color.translucent)
                .navigationBarColor(R.color.translucent)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
    }

    @Override
    protected void dataObserver() {
        //接受数据的变化
        LiveDataBus.get()
                .with(KnowledgeBaseRepository.EVENT_KEY_KNOWLEDGE_LIST, KnowledgeListVo.class)
                .observe(this, (KnowledgeListVo knowledgeListVo) -> {
                    showLoadingSuc();

                    // The list is cleared before the new items are added, so each event replaces
                    // the list rather than appending to it. A null payload leaves the list empty.
                    knowledgeList.clear();
                    if (knowledgeListVo != null)
                        knowledgeList.addAll(knowledgeListVo.data);

                    adapter.notifyDataSetChanged();
                    // Both finish calls run on every result, so any refresh or load-more indicator
                    // is stopped whatever started the load.
                    refreshHelper.refreshComplete();
                    refreshHelper.loadMoreComplete();
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_knowledge_base;
    }
}
