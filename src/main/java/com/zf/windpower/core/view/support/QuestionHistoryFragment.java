/*
 * Shows a paged list of question-history entries for one status, and opens a tapped entry in a
 * bundled HTML detail page. initView builds the list and load-more helper first, then requests the
 * first page; later pages are requested only through load-more, and the view model's pageNum
 * decides whether a response replaces or extends contentList. setStatus must be called before the
 * view is built, because the status is read by the adapter constructor and by every list request.
 */
package com.zf.windpower.core.view.support;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zf.windpower.R;
import com.zf.windpower.adapter.BaseRecyclerAdapter;
import com.zf.windpower.adapter.QuestionHistoryAdapter;
import com.zf.windpower.core.data.pojo.support.QuestionHistory;
import com.zf.windpower.core.data.pojo.support.QuestionHistoryListVo;
import com.zf.windpower.core.view.common.H5JsActivity;
import com.zf.windpower.core.vm.QuestionHistorySubViewModel;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.RefreshHelper;

import java.util.ArrayList;
import java.util.List;

public class QuestionHistoryFragment extends AbsLifecycleFragment<QuestionHistorySubViewModel> {
    private QuestionHistoryAdapter adapter;
    private RecyclerView recView;
    private RefreshHelper refreshHelper;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * The adapter holds this same list, so rows are changed in place and then the adapter is
     * notified; assigning a new list would leave the adapter showing the old one.
     */
    private List<QuestionHistory> contentList = new ArrayList<>();
    private boolean isLoadMore = false;
    private boolean isRefresh = false;
    private String status;

    public void setStatus(String status) {
        this.status = status;
        // Kept in the arguments as well, so that a page the system restores has it again.
        Bundle arguments = new Bundle();
        arguments.putString("status", status);
        setArguments(arguments);
    }

    public static QuestionHistoryFragment newInstance() {
        return new QuestionHistoryFragment();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (getArguments() != null) {
            status = getArguments().getString("status");
        }
        initRecycleView();
        // The view model outlives a view the system builds again, whose list starts empty.
        mViewModel.pageNum = 0;
        getData();
    }

    private void initRecycleView() {
        smartRefreshLayout = getViewById(R.id.refresh_layout);
        (refreshHelper = new RefreshHelper.Builder().setRefreshLayout(smartRefreshLayout).setOnRefreshListener(new RefreshHelper.OnHelperRefreshListener() {
            @Override
            public void onRefresh(boolean isRefresh) {
            }
        }).setOnLoadMoreListener(new RefreshHelper.OnHelperLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isLoadMore, int pageIndex) {
                getData();
            }
        }).build()).setEnableLoadMore(true);
        // Only load-more is active, because the refresh listener above does nothing, so the list
        // only grows; only a new view sets pageNum back to 0.
        refreshHelper.setEnableRefresh(false);
        recView = getViewById(R.id.rcv);
        // The adapter gets the status once, here; a later setStatus call does not reach it.
        adapter = new QuestionHistoryAdapter(getActivity(), contentList, status);
        recView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recView.setAdapter(adapter);
        recView.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                QuestionHistory bean = contentList.get(position);
                if (bean.answer != null) {
                    // Prefix relative PDF paths with the server address
                    for (int i = 0; i < bean.answer.size(); i++) {
                        // The contains check stops the prefix from being added twice: the bean in
                        // contentList is changed in place, so on a second tap a value such as
                        // prefix + "docs/a.pdf" already holds the prefix and is left alone. Null
                        // or empty pdfUrl values are skipped.
                        if (!TextUtils.isEmpty(bean.answer.get(i).pdfUrl) && !bean.answer.get(i).pdfUrl.contains("https://support-server.example:28083/")) {
                            bean.answer.get(i).pdfUrl = "https://support-server.example:28083/" + bean.answer.get(i).pdfUrl;
                        }
                    }
                }
                // The whole entry, with its updated pdfUrl values, is serialized to JSON by Gson
                // and passed with the bundled answerDetail.html asset.
                H5JsActivity.start(getActivity(), "QuestionHistoryFragment", "file:///android_asset/html/answerDetail.html", "问答详情", new Gson().toJson(bean), "answerDetail", "");
            }
        });
    }


    private void getData() {
        mViewModel.getList(status, new NetCallBack<QuestionHistoryListVo>() {
            @Override
            public void onSuccess(QuestionHistoryListVo questionHistoryListVo) {
                // pageNum 0 marks the first load, so old rows are dropped before adding. Example:
                // a first page of 10 rows leaves 10 rows and pageNum 1; the next load-more appends
                // its rows after them and sets pageNum 2.
                if (mViewModel.pageNum == 0) {
                    contentList.clear();
                }
                // A null or empty page leaves both the list and pageNum unchanged, so the next
                // load-more asks for the same page again.
                if (questionHistoryListVo.data != null && !questionHistoryListVo.data.isEmpty()) {
                    contentList.addAll(questionHistoryListVo.data);
                    adapter.notifyDataSetChanged();
                    mViewModel.pageNum++;
                }
                // Called on both success and error so the load-more indicator always stops.
                refreshHelper.loadMoreComplete();
            }

            @Override
            public void onError(int code, String error) {
                refreshHelper.loadMoreComplete();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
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
        return R.layout.fragment_question_history;
    }
}
