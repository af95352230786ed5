/*
 * Shows a read-only list of support questions and opens the document attached to a tapped row.
 * initViews finds the views, builds the list, then asks the view model for questions. The reply
 * arrives through LiveDataBus under OnlineSupportRepository.EVENT_KEY_QUESTION_LIST, where
 * dataObserver replaces contentList as a whole and redraws the adapter. Pull-to-refresh and
 * load-more are switched off, so the list is filled only by that one request. A tapped row builds
 * a file address from its fileName and picks a PDF viewer or a general file viewer.
 */
package com.zf.windpower.core.view.support;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleActivity;
import com.lorvinix.livedatas.LiveDataBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zf.windpower.R;
import com.zf.windpower.adapter.BaseRecyclerAdapter;
import com.zf.windpower.adapter.OnlineSupportAdapter;
import com.zf.windpower.core.data.pojo.support.Question;
import com.zf.windpower.core.data.pojo.support.QuestionListVo;
import com.zf.windpower.core.data.source.OnlineSupportRepository;
import com.zf.windpower.core.view.common.MyTBSFileViewActivity;
import com.zf.windpower.core.view.common.PDFViewActivity;
import com.zf.windpower.core.vm.OnlineSupportViewModel;
import com.zf.windpower.util.FileUtil;
import com.zf.windpower.util.RefreshHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线支持页面
 */
public class OnlineSupportActivity extends AbsLifecycleActivity<OnlineSupportViewModel> {

    /**
     * Backing list handed to the adapter; dataObserver clears and refills it on every event
     * instead of appending.
     */
    private List<Question> contentList = new ArrayList<>();

    private ImageView backIv;

    private TextView askTv;

    //滚动布局
    private SmartRefreshLayout smartRefreshLayout;

    //初始化下拉上拉
    private RefreshHelper refreshHelper;

    //recyclerview
    private RecyclerView recView;

    //适配器
    private OnlineSupportAdapter adapter;

    private boolean isLoadMore = false;
    private boolean isRefresh = false;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        backIv = findViewById(R.id.iv_back);
        askTv = findViewById(R.id.tv_ask);

        //初始化recyclerview
        initRecycleView();

        setOnClickListener();
        // getData runs after initRecycleView because the data callback uses adapter and
        // refreshHelper, which must already be built when the reply arrives.
        getData();
    }

    private void initRecycleView() {
        smartRefreshLayout = findViewById(R.id.refresh_layout);
        refreshHelper = new RefreshHelper.Builder()
                .setRefreshLayout(smartRefreshLayout)
                .setOnRefreshListener(new RefreshHelper.OnHelperRefreshListener() {
                    @Override
                    public void onRefresh(boolean isFirstRefresh) {
                    }
                }).setOnLoadMoreListener(new RefreshHelper.OnHelperLoadMoreListener() {
                    @Override
                    public void onLoadMore(boolean isFirstLoadMore, int nextPageIndex) {
                    }
                }).build();
        // Both gestures are turned off right after building, so the list comes only from getData's
        // single request; the complete calls in dataObserver just reset the helper's state.
        refreshHelper.setEnableLoadMore(false);
        refreshHelper.setEnableRefresh(false);
        recView = findViewById(R.id.rcv_online_support);
        adapter = new OnlineSupportAdapter(this, contentList);
        recView.setLayoutManager(new LinearLayoutManager(this));
        recView.setAdapter(adapter);
        recView.setNestedScrollingEnabled(false);
        // contentList is still empty at this point, so the list draws empty until the first event
        // arrives.
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                // The address is a fixed server base with the tapped row's fileName appended; the
                // row is read back from the adapter's list by position.
                String url = "https://files.example:28083/" + adapter.getList().get(position).fileName;
                // FileUtil.isPdf chooses the viewer: a PDF opens in PDFViewActivity, any other
                // file type opens in MyTBSFileViewActivity, and both get the same title.
                if (FileUtil.isPdf(url)) {
                    PDFViewActivity.viewFile(OnlineSupportActivity.this, url, "问题详情");
                } else {
                    MyTBSFileViewActivity.viewFile(OnlineSupportActivity.this, url, "问题详情");
                }
            }
        });
    }

    private void setOnClickListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        askTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the question chat page with no extras.
                startActivity(new Intent(OnlineSupportActivity.this, QuestionChatActivity.class));
            }
        });
    }

    private void getData() {
        // The loading state shown here is cleared only by showLoadingSuc in the dataObserver
        // callback.
        showLoading();
        mViewModel.getQuestions();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        //布局延伸至状态栏
        ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.translucent).navigationBarColor(R.color.translucent).autoStatusBarDarkModeEnable(true, 0.2f).init();
    }

    @Override
    protected void dataObserver() {
        LiveDataBus.get().with(OnlineSupportRepository.EVENT_KEY_QUESTION_LIST, QuestionListVo.class).observe(this, questionListVo -> {
            showLoadingSuc();
            // Clearing before adding makes each event replace the whole list, so a repeated event
            // does not duplicate rows.
            contentList.clear();
            // A null payload leaves the list empty but still clears the loading state and redraws.
            if (questionListVo != null) {
                contentList.addAll(questionListVo.data);
            }
            adapter.notifyDataSetChanged();
            // Ends any refresh or load-more indicator on the helper after each reply.
            refreshHelper.refreshComplete();
            refreshHelper.loadMoreComplete();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_online_support;
    }
}
