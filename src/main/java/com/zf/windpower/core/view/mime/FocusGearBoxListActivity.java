/*
 * Shows the user's followed gearboxes in a list and sends each row's buttons to other screens.
 * initViews binds the views, builds the list and wires the clicks, then calls getData, which shows
 * the loading state and asks the view model for the list. The result does not come back as a
 * return value. It arrives as a LiveDataBus event in dataObserver, which gives the data to the
 * adapter and ends the loading and refresh states. Events from editing a fan number, adding a
 * gearbox or changing a follow each call getData again, so the whole list reloads after another
 * screen changes it.
 */
package com.zf.windpower.core.view.mime;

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
import com.zf.windpower.adapter.FocusGearBoxAdapter;
import com.zf.windpower.core.data.pojo.report.GearBox;
import com.zf.windpower.core.data.pojo.report.GearBoxListVo;
import com.zf.windpower.core.data.source.FocusGearBoxRepository;
import com.zf.windpower.core.view.support.ProductActivity;
import com.zf.windpower.core.vm.FocusGearBoxViewModel;
import com.zf.windpower.event.EventKey;
import com.zf.windpower.util.RefreshHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * =================================
 * 说明：关注列表页面
 * =================================
 */
public class FocusGearBoxListActivity extends AbsLifecycleActivity<FocusGearBoxViewModel> {

    private SmartRefreshLayout smartRefreshLayout;
    private RefreshHelper refreshHelper;

    /**
     * This list is given to the adapter when it is built. Data that arrives later reaches the
     * adapter through setList, not through this field.
     */
    private List<GearBox> gearBoxList = new ArrayList<>();
    private boolean isLoadMore = false, isRefresh = false;

    private RecyclerView recView;
    private FocusGearBoxAdapter adapter;
    private ImageView backIv, addIv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_focus_gear_box_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        backIv = findViewById(R.id.iv_back);
        addIv = findViewById(R.id.iv_add);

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
                    public void onLoadMore(boolean isLoadMore, int pageIndex) {

                    }
                })
                .build();

        // Both refresh and load-more are turned off, so the list comes in as one page and only
        // getData reloads it.
        refreshHelper.setEnableLoadMore(false);
        refreshHelper.setEnableRefresh(false);

        recView = findViewById(R.id.rcv_gear_box);

        adapter = new FocusGearBoxAdapter(this, gearBoxList);
        adapter.setMyClickListener(new FocusGearBoxAdapter.MyClickListener() {
            @Override
            public void subViewSeeClick(int position, GearBox data) {
                // Adding "" turns the material code into a String for ProductActivity.start,
                // whatever type the field has.
                ProductActivity.start(FocusGearBoxListActivity.this, data.materialCode + "", data.seriesNumber);
            }

            @Override
            public void subViewEditClick(int position, GearBox data) {
                // Passes the row id and the current fan number so the edit screen opens
                // pre-filled. When it saves, it posts EVENT_KEY_MODIFY_FEN_SUC, which dataObserver
                // here catches to reload the list.
                ModifyFenCodeActivity.start(FocusGearBoxListActivity.this, data.id + "", data.fanNumber);
            }

            @Override
            public void subViewQRClick(int position, GearBox data) {
                // 生成二维码
                GearBoxCodeActivity.start(FocusGearBoxListActivity.this, data.materialCode + "", data.seriesNumber, data.fanNumber);
            }
        });

        recView.setLayoutManager(new LinearLayoutManager(this));
        recView.setAdapter(adapter);
        recView.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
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

        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FocusGearBoxListActivity.this, AddGearBoxActivity.class);
                startActivity(intent);
            }
        });
    }

    private void getData() {
        // The loading state started here ends only when the list event arrives and calls
        // showLoadingSuc.
        showLoading();
        mViewModel.productAttention();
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
        // Each reply replaces the adapter contents with gearBoxListVo.data, and
        // notifyDataSetChanged redraws every row. The two complete calls close any pending refresh
        // state even though both gestures are off.
        LiveDataBus.get().with(FocusGearBoxRepository.EVENT_PRODUCT_FOCUS_LIST, GearBoxListVo.class).observe(this, gearBoxListVo -> {
            showLoadingSuc();
            adapter.setList(gearBoxListVo.data);
            adapter.notifyDataSetChanged();

            refreshHelper.refreshComplete();
            refreshHelper.loadMoreComplete();
        });

        // These three observers ignore their String payload. The event alone makes getData request
        // the full list again.
        LiveDataBus.get().with(EventKey.EVENT_KEY_MODIFY_FEN_SUC, String.class).observe(this, str -> {
            getData();
        });

        LiveDataBus.get().with(EventKey.ADD_GEAR_BOX, String.class).observe(this, str -> {
            getData();
        });

        LiveDataBus.get().with(EventKey.FOCUS_CHANGE, String.class).observe(this, str -> {
            getData();
        });
    }
}
