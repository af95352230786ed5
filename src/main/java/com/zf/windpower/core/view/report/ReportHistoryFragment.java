/*
 * Lists repair reports of one status in a paged list and opens a detail page when a row is tapped.
 * The status must be set through setStatus before the view is created, because initView builds the
 * list and then fetches the first page with that status. Each load-more request appends another
 * page, and the view model's pageNum counts the pages that have arrived. Pull to refresh is
 * disabled. Tapping a row fetches that report's detail, turns its image paths into full addresses,
 * and hands it as JSON to a screen that hosts a local web page.
 */
package com.zf.windpower.core.view.report;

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
import com.zf.windpower.adapter.ReportHistoryAdapter;
import com.zf.windpower.core.data.pojo.report.ReportDetailVo;
import com.zf.windpower.core.data.pojo.report.ReportHistory;
import com.zf.windpower.core.data.pojo.report.ReportHistoryListVo;
import com.zf.windpower.core.view.common.H5JsActivity;
import com.zf.windpower.core.vm.ReportHistorySubViewModel;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.RefreshHelper;

import java.util.ArrayList;
import java.util.List;

public class ReportHistoryFragment extends AbsLifecycleFragment<ReportHistorySubViewModel> {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recView;
    private RefreshHelper refreshHelper;

    /**
     * The adapter reads this same list, so every change to it is followed by notifyDataSetChanged.
     */
    private List<ReportHistory> contentList = new ArrayList<>();
    private ReportHistoryAdapter adapter;
    /**
     * The status code sent with every history request; it stays null until setStatus is called.
     */
    private String status;

    public void setStatus(String status) {
        this.status = status;
        // Kept in the arguments as well, so that a page the system restores has it again.
        Bundle arguments = new Bundle();
        arguments.putString("status", status);
        setArguments(arguments);
    }

    public static ReportHistoryFragment newInstance() {
        return new ReportHistoryFragment();
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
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

        refreshHelper = new RefreshHelper.Builder()
                .setRefreshLayout(smartRefreshLayout)
                .setOnRefreshListener(new RefreshHelper.OnHelperRefreshListener() {
                    @Override
                    public void onRefresh(boolean smartRefresh) {
                    }
                })
                .setOnLoadMoreListener(new RefreshHelper.OnHelperLoadMoreListener() {
                    @Override
                    public void onLoadMore(boolean smartRefresh, int pageIndex) {
                        getData();
                    }
                }).build();

        // Only load-more triggers getData, because refreshing is switched off on the next line.
        refreshHelper.setEnableLoadMore(true);
        refreshHelper.setEnableRefresh(false);
        recView = getViewById(R.id.rcv);

        adapter = new ReportHistoryAdapter(getActivity(), contentList);
        recView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recView.setAdapter(adapter);
        recView.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                showLoading();
                // position indexes contentList, the list the adapter displays, and the row's
                // repairId is sent as a string.
                mViewModel.repairDetail("" + contentList.get(position).repairId, new NetCallBack<ReportDetailVo>() {
                    @Override
                    public void onSuccess(ReportDetailVo reportDetailVo) {
                        // Turn relative image paths into full file server addresses
                        if (reportDetailVo.data.images != null) {
                            for (int i = 0; i < reportDetailVo.data.images.size(); i++) {
                                String imageUrl = reportDetailVo.data.images.get(i).imageUrl;
                                reportDetailVo.data.images.get(i).imageUrl = "https://files.example:28083/" + imageUrl;
                            }
                        }
                        // The contains check stops a path that already holds the prefix from
                        // getting it twice. The image paths above have no such check, so the
                        // prefix is added to each of them once per response.
                        if (!TextUtils.isEmpty(reportDetailVo.data.nameplateImageUrl) && !reportDetailVo.data.nameplateImageUrl.contains("https://files.example:28083/")) {
                            reportDetailVo.data.nameplateImageUrl = "https://files.example:28083/" + reportDetailVo.data.nameplateImageUrl;
                        }

                        showLoadingSuc();
                        // The detail is serialized with Gson and passed to the local HTML page
                        // along with a title and a page key.
                        H5JsActivity.start(getActivity(), "ReportHistoryFragment", "file:///android_asset/html/FaultReportDetail.html",
                                "报修详情", new Gson().toJson(reportDetailVo.data), "faultReportDetail", "");
                    }
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // On failure the loading state is cleared and no screen opens.
                        showLoadingSuc();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so the translucent bars with dark status-bar icons are set
        // again each time this fragment comes back into view.
        ImmersionBar.with(getActivity()).statusBarColor(R.color.translucent).navigationBarColor(R.color.translucent)
                .statusBarDarkFont(true).init();
    }

    private void getData() {
        mViewModel.repairHistory(status, new NetCallBack<ReportHistoryListVo>() {
            @Override
            public void onSuccess(ReportHistoryListVo reportHistoryListVo) {
                showLoadingSuc();
                // A pageNum of 0 means no page has been stored yet, so any old rows are cleared
                // before the first page is added.
                if (mViewModel.pageNum == 0) {
                    contentList.clear();
                }
                if(reportHistoryListVo.data!=null&&!reportHistoryListVo.data.isEmpty()){
                    contentList.addAll(reportHistoryListVo.data);
                    adapter.notifyDataSetChanged();
                    // Advances only when rows arrive. A null or empty page leaves both the list
                    // and pageNum unchanged. For example, after two non-empty pages pageNum is 2.
                    mViewModel.pageNum++;
                }
                // Runs on both success and error, so the load-more indicator always stops.
                refreshHelper.loadMoreComplete();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                showLoadingSuc();
                refreshHelper.loadMoreComplete();
            }
        });
    }

    @Override
    protected void dataObserver() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_report_history;
    }
}
