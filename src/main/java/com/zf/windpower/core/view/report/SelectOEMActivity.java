/*
 * Lets the user pick a host factory from a fetched list, or type a custom name when the entry
 * whose name matches the fixed label in the click handler is tapped. getData fills the adapter
 * once through a view-model callback. Either path ends by posting a Factory under the
 * select-factory key on LiveDataBus and finishing, so the caller receives the choice through the
 * bus.
 */
package com.zf.windpower.core.view.report;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleActivity;
import com.lorvinix.livedatas.LiveDataBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;
import com.zf.windpower.R;
import com.zf.windpower.adapter.BaseRecyclerAdapter;
import com.zf.windpower.adapter.FactoryAdapter;
import com.zf.windpower.core.data.pojo.report.Factory;
import com.zf.windpower.core.data.pojo.report.FactoryListVo;
import com.zf.windpower.core.vm.SelectOEMViewModel;
import com.zf.windpower.event.EventKey;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.RefreshHelper;
import com.zf.windpower.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectOEMActivity extends AbsLifecycleActivity<SelectOEMViewModel> {

    private ImageView backIv;

    private SmartRefreshLayout smartRefreshLayout;
    private RefreshHelper refreshHelper;

    private RecyclerView recView;
    private FactoryAdapter adapter;
    private List<Factory> factoryList = new ArrayList<>();
    private boolean isLoadMore = false;
    private boolean isRefresh = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_oem;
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

        // Both refresh and load-more are disabled because the factory list arrives in a single
        // response.
        refreshHelper.setEnableLoadMore(false);
        refreshHelper.setEnableRefresh(false);

        recView = findViewById(R.id.rcv_oem);
        adapter = new FactoryAdapter(SelectOEMActivity.this, factoryList);
        recView.setLayoutManager(new LinearLayoutManager(SelectOEMActivity.this));
        recView.setAdapter(adapter);
        recView.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();

        // The name check picks between two outcomes: the fixed "other" entry opens a text-input
        // dialog and leaves the screen open, while any other row is posted as-is and the screen
        // closes. Comparing with TextUtils.equals avoids a failure when a name is null, which
        // simply counts as not matching.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                if (TextUtils.equals(adapter.getList().get(position).name, "其它")) {
                    createInputDialog();
                } else {
                    LiveDataBus.get().with(EventKey.EVENT_KEY_SELECT_FACTORY).postValue(adapter.getList().get(position));
                    finish();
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
    }

    /**
     * One request; on success the list replaces whatever the adapter held and the helper's refresh
     * and load-more states are ended.
     */
    private void getData() {
        mViewModel.getFactoryList(new NetCallBack<FactoryListVo>() {
            @Override
            public void onSuccess(FactoryListVo factoryListVo) {
                showLoadingSuc();
                adapter.setList(factoryListVo.data);
                adapter.notifyDataSetChanged();

                refreshHelper.refreshComplete();
                refreshHelper.loadMoreComplete();
            }

            @Override
            public void onError(int code, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    protected void dataObserver() {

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

    /**
     * Centred input dialog 80% of the screen width with a 0.6 dim that cannot be closed by tapping
     * outside; only the confirm button is registered for clicks.
     */
    private void createInputDialog() {
        new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_input)
                .setScreenWidthAspect(SelectOEMActivity.this, 0.8f)
                .setGravity(Gravity.CENTER)
                .setTag("dialogInput")
                .setDimAmount(0.6f)
                .setCancelableOutside(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                })
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {

                    }
                })
                .addOnClickListener(R.id.tv_confirm)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        switch (view.getId()) {
                            case R.id.tv_confirm:
                                EditText inputEt = viewHolder.getView(R.id.et_input);
                                // The input is trimmed, so a name made only of spaces counts as
                                // empty.
                                String input = inputEt.getText().toString().trim();
                                // On empty input a toast is shown and return keeps the dialog open
                                // so the user can retry; nothing is posted.
                                if (TextUtils.isEmpty(input)) {
                                    ToastUtils.showToast("请输入主机厂名称");
                                    return;
                                }
                                // The dialog is dismissed before the activity finishes so it is
                                // not left attached to a closing screen.
                                tDialog.dismiss();
                                // The custom Factory carries only the typed name, with every other
                                // field left at its default, so observers must handle an entry
                                // that did not come from the fetched list.
                                Factory factory = new Factory();
                                factory.name = input;
                                LiveDataBus.get().with(EventKey.EVENT_KEY_SELECT_FACTORY).postValue(factory);
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                        // Returning false leaves key events, including back, to the dialog's
                        // default handling.
                        return false;
                    }
                })
                .create()
                .show();
    }
}
