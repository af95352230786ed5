/*
 * Lets the user pick a fault type from a tree at most three levels deep, loaded in one network
 * request, and hands the chosen entry to whoever observes the select-fault-type key on
 * LiveDataBus. getData stores the root list under key 0 of the view model's levelMap and shows it.
 * Tapping an entry that has children stores those children under the next key and shows them,
 * while tapping a leaf opens a confirm dialog. The header label steps back one level using the
 * lists already kept in levelMap. The view model's currentLevel is the shared cursor that both the
 * item listener and the label read and write, and confirming posts the FaultType and closes the
 * screen.
 */
package com.zf.windpower.core.view.report;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.zf.windpower.adapter.FaultTypeAdapter;
import com.zf.windpower.core.data.pojo.report.FaultType;
import com.zf.windpower.core.data.pojo.report.FaultTypeListVo;
import com.zf.windpower.core.vm.SelectFaultTypeViewModel;
import com.zf.windpower.event.EventKey;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.RefreshHelper;
import com.zf.windpower.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectFaultTypeActivity extends AbsLifecycleActivity<SelectFaultTypeViewModel> {

    private ImageView backIv;
    private TextView selectTv;

    private SmartRefreshLayout smartRefreshLayout;
    private RefreshHelper refreshHelper;

    private RecyclerView recView;
    private FaultTypeAdapter adapter;
    /**
     * Initial empty list given to the adapter so it can render before the response arrives; the
     * activity never adds to it, because data reaches the adapter through setList instead.
     */
    private List<FaultType> faultTypeList = new ArrayList<>();
    private boolean isLoadMore = false;
    private boolean isRefresh = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_fault_type;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Order matters: initRecycleView must run before getData, since the success callback uses
        // adapter and refreshHelper; selectTv must be found before setOnClickListener attaches to
        // it.
        super.initViews(savedInstanceState);
        backIv = findViewById(R.id.iv_back);
        selectTv = findViewById(R.id.tv_select);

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

        // Pull-to-refresh and load-more are both switched off because the whole tree comes from a
        // single request rather than in pages.
        refreshHelper.setEnableLoadMore(false);
        refreshHelper.setEnableRefresh(false);

        recView = findViewById(R.id.rcv_fault_type);
        adapter = new FaultTypeAdapter(SelectFaultTypeActivity.this, faultTypeList);
        recView.setLayoutManager(new LinearLayoutManager(SelectFaultTypeActivity.this));
        recView.setAdapter(adapter);
        // Stops the list from passing nested scroll events to the enclosing refresh layout.
        recView.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();

        // Position indexes the list currently on screen, which at levels 0 and 1 is the list
        // stored under currentLevel, so levelMap.get(currentLevel).get(position) and
        // adapter.getList().get(position) are the same entry. Example: at level 0, tapping
        // position 2 whose childs holds 4 entries sets currentLevel to 1, stores those 4 under key
        // 1 and shows them; if that entry had null or empty childs, the confirm dialog opens for
        // it instead.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                if (mViewModel.currentLevel == 0) {
                    if (mViewModel.levelMap.get(0) != null && mViewModel.levelMap.get(0).get(position) != null) {
                        if (mViewModel.levelMap.get(0).get(position).childs != null
                                && !mViewModel.levelMap.get(0).get(position).childs.isEmpty()) {
                            mViewModel.currentLevel = 1;
                            // Key 1 is overwritten every time a branch is entered from the root,
                            // so stepping back from level 2 always returns to the list the user
                            // just came from.
                            mViewModel.levelMap.put(1, mViewModel.levelMap.get(0).get(position).childs);
                            adapter.setList(mViewModel.levelMap.get(0).get(position).childs);
                            adapter.notifyDataSetChanged();
                            // The label switches to its back-to-parent text and accent colour; the
                            // label's own click handler reverses this when returning to level 0.
                            selectTv.setText("返回上级");
                            selectTv.setTextColor(Color.parseColor("#0264FF"));
                        } else {
                            createConfirmDialog(adapter.getList().get(position));
                        }
                    }
                } else if (mViewModel.currentLevel == 1) {
                    if (mViewModel.levelMap.get(1) != null && mViewModel.levelMap.get(1).get(position) != null) {
                        if (mViewModel.levelMap.get(1).get(position).childs != null
                                && !mViewModel.levelMap.get(1).get(position).childs.isEmpty()) {
                            mViewModel.currentLevel = 2;
                            // Key 2 holds the deepest list; it is only read through the adapter,
                            // because no level below 2 is entered.
                            mViewModel.levelMap.put(2, mViewModel.levelMap.get(1).get(position).childs);
                            adapter.setList(mViewModel.levelMap.get(1).get(position).childs);
                            adapter.notifyDataSetChanged();
                            selectTv.setText("返回上级");
                            selectTv.setTextColor(Color.parseColor("#0264FF"));
                        } else {
                            createConfirmDialog(adapter.getList().get(position));
                        }
                    }
                } else if (mViewModel.currentLevel == 2) {
                    createConfirmDialog(adapter.getList().get(position));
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

        // Moves exactly one level up by handing the adapter the list stored under the parent key;
        // at level 0 a tap does nothing. Going from 2 to 1 keeps the back text because level 1
        // still has a parent, while going from 1 to 0 restores the initial text and dark colour.
        selectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择返回上级
                if (mViewModel.currentLevel == 1) {
                    mViewModel.currentLevel = 0;
                    adapter.setList(mViewModel.levelMap.get(0));
                    adapter.notifyDataSetChanged();
                    selectTv.setText("请选择");
                    selectTv.setTextColor(Color.parseColor("#1F1F1F"));
                } else if (mViewModel.currentLevel == 2) {
                    mViewModel.currentLevel = 1;
                    adapter.setList(mViewModel.levelMap.get(1));
                    adapter.notifyDataSetChanged();
                    selectTv.setText("返回上级");
                    selectTv.setTextColor(Color.parseColor("#0264FF"));
                }
            }
        });
    }

    private void getData() {
        mViewModel.getFaultTypeList(new NetCallBack<FaultTypeListVo>() {
            @Override
            public void onSuccess(FaultTypeListVo faultTypeListVo) {
                showLoadingSuc();
                // Clearing first drops branches from any earlier load so keys 1 and 2 cannot point
                // at a stale tree; only the root is stored until the user drills down.
                mViewModel.levelMap.clear();
                mViewModel.levelMap.put(0, faultTypeListVo.data);
                adapter.setList(faultTypeListVo.data);
                adapter.notifyDataSetChanged();

                // Ends the helper's refresh and load-more states once the data is on screen.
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
     * Builds a centred dialog 80% of the screen width with a 0.6 dim that cannot be closed by
     * tapping outside; its message is the chosen entry's tips, and only the confirm button is
     * registered for clicks.
     */
    private void createConfirmDialog(final FaultType faultType) {
        new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_confirm_center)
                .setScreenWidthAspect(SelectFaultTypeActivity.this, 0.8f)
                .setGravity(Gravity.CENTER)
                .setTag("selectFaultType")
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
                        viewHolder.setText(R.id.tv_title, "提示");
                        viewHolder.setText(R.id.tv_msg, faultType.tips);
                        viewHolder.setText(R.id.tv_confirm, "确定");
                    }
                })
                .addOnClickListener(R.id.tv_confirm)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        switch (view.getId()) {
                            case R.id.tv_confirm:
                                // Observers of this key receive the FaultType, and finish closes
                                // the picker right after, so the selection reaches the caller
                                // through the bus; no activity result is set.
                                LiveDataBus.get().with(EventKey.EVENT_KEY_SELECT_FAULT_TYPE).postValue(faultType);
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

                        // Returning false leaves every key, including back, to the dialog's
                        // default handling.
                        return false;
                    }
                })
                .create()
                .show();
    }
}
