/*
 * Shows a paged list of support-service history records for one status. On a tap it fetches the
 * record's detail and then opens it in a bundled HTML page. initView wires the list and load-more
 * first, then requests the first page; later pages come only through load-more, and the view
 * model's pageNum decides whether a response replaces or extends contentList. setStatus must be
 * called before the view is built, as SupportHistoryActivity does, because every history request
 * reads the status.
 */
package com.zf.windpower.core.view.support;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zf.windpower.R;
import com.zf.windpower.adapter.BaseRecyclerAdapter;
import com.zf.windpower.adapter.SupportHistoryAdapter;
import com.zf.windpower.core.data.pojo.support.SerDetailVo;
import com.zf.windpower.core.data.pojo.support.SerHistory;
import com.zf.windpower.core.data.pojo.support.SerHistoryListVo;
import com.zf.windpower.core.view.common.H5JsActivity;
import com.zf.windpower.core.vm.SupportHistorySubViewModel;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.RefreshHelper;

import java.util.ArrayList;
import java.util.List;

public class SupportHistoryFragment extends AbsLifecycleFragment<SupportHistorySubViewModel> {
    private SupportHistoryAdapter adapter;
    private RecyclerView recView;
    private String status;
    private RefreshHelper refreshHelper;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * The adapter holds this same list, so rows are changed in place and the adapter is notified;
     * a new list object would never reach the adapter.
     */
    private List<SerHistory> contentList = new ArrayList<>();

    public void setStatus(String status) {
        this.status = status;
        // Kept in the arguments as well, so that a page the system restores has it again.
        Bundle arguments = new Bundle();
        arguments.putString("status", status);
        setArguments(arguments);
    }

    public static SupportHistoryFragment newInstance() {
        return new SupportHistoryFragment();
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
        // Pull-to-refresh is off and its listener above is empty, so the list only grows through
        // load-more; only a new view sets pageNum back to 0.
        refreshHelper.setEnableRefresh(false);
        recView = getViewById(R.id.rcv);
        adapter = new SupportHistoryAdapter(getActivity(), contentList);
        recView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recView.setAdapter(adapter);
        recView.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                SerHistory bean = contentList.get(position);
                // The id is converted to a String with + "". The detail page opens only after this
                // second request succeeds with non-null data; on error or null data the tap has no
                // visible effect.
                mViewModel.getSerDetail(bean.id + "", new NetCallBack<SerDetailVo>() {
                    @Override
                    public void onSuccess(SerDetailVo serDetailVo) {
                        if (serDetailVo.data != null) {
                            // Only the fetched detail payload, not the list row, is serialized by
                            // Gson and passed with the bundled serviceDetail.html asset.
                            H5JsActivity.start(getActivity(), "SupportHistoryFragment", "file:///android_asset/html/serviceDetail.html", "服务详情", new Gson().toJson(serDetailVo.data), "serviceDetail", "");
                        }
                    }

                    @Override
                    public void onError(int code, String error) {

                    }
                });
            }
        });
    }


    private void getData() {
        mViewModel.getHistoryList(status, new NetCallBack<SerHistoryListVo>() {
            @Override
            public void onSuccess(SerHistoryListVo serHistoryListVo) {
                // pageNum 0 marks the first load, so old rows are cleared before adding. Example:
                // a first page of 10 rows leaves 10 rows and pageNum 1; the next load-more appends
                // its rows after them and sets pageNum 2.
                if (mViewModel.pageNum == 0) {
                    contentList.clear();
                }
                // A null or empty page leaves both the list and pageNum unchanged, so the next
                // load-more requests the same page again.
                if (serHistoryListVo.data != null && !serHistoryListVo.data.isEmpty()) {
                    contentList.addAll(serHistoryListVo.data);
                    adapter.notifyDataSetChanged();
                    mViewModel.pageNum++;
                }
                refreshHelper.loadMoreComplete();
            }

            @Override
            public void onError(int code, String error) {
                // The load-more indicator is stopped on error as well, so a failed request does
                // not leave it spinning.
                refreshHelper.loadMoreComplete();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so coming back to this tab restores translucent bars with
        // dark status-bar text.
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
        return R.layout.fragment_support_history;
    }
}
