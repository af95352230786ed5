/*
 * Shows one flat list of gear boxes fetched through the view model and returns the tapped one over
 * LiveDataBus. getData only triggers productAttention; the response arrives asynchronously on the
 * SelectGearBoxRepository.EVENT_PRODUCT_ATTENTION_LIST channel, which dataObserver watches and
 * feeds into the adapter. Tapping a row posts that GearBox under the select-gear-box key and
 * closes the screen.
 */
package com.zf.windpower.core.view.report;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleActivity;
import com.lorvinix.livedatas.LiveDataBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zf.windpower.R;
import com.zf.windpower.adapter.BaseRecyclerAdapter;
import com.zf.windpower.adapter.GearBoxAdapter;
import com.zf.windpower.core.data.pojo.report.GearBox;
import com.zf.windpower.core.data.pojo.report.GearBoxListVo;
import com.zf.windpower.core.data.source.SelectGearBoxRepository;
import com.zf.windpower.core.vm.SelectGearBoxViewModel;
import com.zf.windpower.event.EventKey;
import com.zf.windpower.util.RefreshHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectGearBoxActivity extends AbsLifecycleActivity<SelectGearBoxViewModel> {

    private ImageView backIv;

    private SmartRefreshLayout smartRefreshLayout;
    private RefreshHelper refreshHelper;

    private RecyclerView recView;
    private GearBoxAdapter adapter;
    private List<GearBox> gearBoxList = new ArrayList<>();
    private boolean isLoadMore = false;
    private boolean isRefresh = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_gear_box;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        backIv = findViewById(R.id.iv_back);

        initRecycleView();
        setOnClickListener();
        getData();
    }

    private void initRecycleView() {
        smartRefreshLayout = findViewById(R.id.refresh_layout);

        refreshHelper = new RefreshHelper.Builder()
                .setRefreshLayout(smartRefreshLayout)
                .setOnRefreshListener(new RefreshHelper.OnHelperRefreshListener() {
                    @Override
                    public void onRefresh(boolean isRefresh) {

                    }
                })
                .setOnLoadMoreListener(new RefreshHelper.OnHelperLoadMoreListener() {
                    @Override
                    public void onLoadMore(boolean isLoadMore, int currentPage) {

                    }
                }).build();

        // Paging and pull-to-refresh are off because the list is delivered in one piece.
        refreshHelper.setEnableLoadMore(false);
        refreshHelper.setEnableRefresh(false);

        recView = findViewById(R.id.rcv_gear_box);
        adapter = new GearBoxAdapter(SelectGearBoxActivity.this, gearBoxList);
        recView.setLayoutManager(new LinearLayoutManager(SelectGearBoxActivity.this));
        recView.setAdapter(adapter);
        recView.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();

        // Position indexes adapter.getList(), the list last set by the observer, so the posted
        // object is exactly the row that was tapped.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                // Posting before finish hands the GearBox to whoever observes this key; the screen
                // returns no activity result.
                LiveDataBus.get().with(EventKey.EVENT_KEY_SELECT_GEAR_BOX).postValue(adapter.getList().get(position));
                finish();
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
    }

    private void getData() {
        // Has no callback: the result comes back only through the observer registered in
        // dataObserver, so that observer must be in place for the list to fill.
        mViewModel.productAttention();
    }

    @Override
    protected void dataObserver() {
        // Observing with this activity as lifecycle owner ties delivery to its lifecycle, so
        // updates stop once it is destroyed; each emission replaces the whole list.
        LiveDataBus.get().with(SelectGearBoxRepository.EVENT_PRODUCT_ATTENTION_LIST, GearBoxListVo.class).observe(SelectGearBoxActivity.this, new Observer<GearBoxListVo>() {
            @Override
            public void onChanged(GearBoxListVo gearBoxListVo) {
                showLoadingSuc();
                adapter.setList(gearBoxListVo.data);
                adapter.notifyDataSetChanged();

                refreshHelper.refreshComplete();
                refreshHelper.loadMoreComplete();
            }
        });
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarColor(R.color.translucent)
                .navigationBarColor(R.color.translucent)
                .autoStatusBarDarkModeEnable(true, 0.2f) // 自动状态栏字体和导航栏图标变色
                .init();
    }
}
