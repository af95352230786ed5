/*
 * Lists the messages of one type from the local database and opens a tapped message in an HTML
 * page. The type is chosen by the status string that the hosting activity sets. The status is kept
 * both in a field and in the fragment arguments, and initView reads it back from the arguments
 * before the first load. contentList is shared with MsgAdapter and is refilled in place, followed
 * by notifyDataSetChanged. In selection mode a bottom bar lets the user select all messages or
 * delete the selected ones, after which the list is reloaded from the database.
 */
package com.zf.windpower.core.view.mime;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zf.windpower.R;
import com.zf.windpower.adapter.BaseRecyclerAdapter;
import com.zf.windpower.adapter.MsgAdapter;
import com.zf.windpower.core.view.common.H5JsActivity;
import com.zf.windpower.core.vm.MsgCenterSubViewModel;
import com.zf.windpower.dao.AppDatabaseManager;
import com.zf.windpower.dao.entity.Msg;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.RefreshHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgCenterFragment extends AbsLifecycleFragment<MsgCenterSubViewModel> {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recView;
    /**
     * This list is shared by reference with the adapter. It must be cleared and refilled rather
     * than replaced, or the adapter would keep showing the old list.
     */
    private List<Msg> contentList = new ArrayList<>();
    private MsgAdapter adapter;
    private RefreshHelper refreshHelper;
    private boolean isLoadMore = false;
    private boolean isRefresh = false;
    private String status;
    private ImageView selectIv;
    private TextView delTv;
    private RelativeLayout bottomLayout;
    private ModifyListener modifyListener;

    public interface ModifyListener {
        void modify();
    }

    public void setModifyListener(ModifyListener modifyListener) {
        this.modifyListener = modifyListener;
    }

    /**
     * Does nothing before initRecycleView has created the adapter. bottomLayout is assigned
     * earlier in initView, so it is set whenever the adapter is.
     */
    public void setShowSelect(boolean isShow) {
        if (adapter != null) {
            adapter.setShowSelect(isShow);
            adapter.notifyDataSetChanged();
            if (isShow) {
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Deletes the selected messages from the database, clears the selection, then reloads so the
     * list no longer shows them. With nothing selected, nothing happens.
     */
    public void delSelect() {
        if (adapter != null) {
            List<Msg> list = adapter.getSelectMsg();
            if (!list.isEmpty()) {
                AppDatabaseManager.getInstance().msgDao().delete(list);
                adapter.selectAll(false);
                getData();
            }
        }
    }

    public void setStatus(String status) {
        this.status = status;
        // Kept in the arguments as well, so that a page the system restores has it again.
        Bundle arguments = new Bundle();
        arguments.putString("status", status);
        setArguments(arguments);
    }

    public static MsgCenterFragment newInstance() {
        return new MsgCenterFragment();
    }


    @Override
    public void initView(Bundle state) {
        super.initView(state);
        // Read before the getData call at the end of this method, which passes status to the
        // query.
        if (getArguments() != null) {
            status = getArguments().getString("status");
        }
        bottomLayout = getViewById(R.id.rl_bottom);
        selectIv = getViewById(R.id.iv_select);
        selectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mViewModel.selectAll tracks the icon's state and is flipped after the adapter is
                // updated. The first tap selects everything and the second clears the selection.
                if (mViewModel.selectAll) {
                    selectIv.setImageResource(R.mipmap.un_select);
                    adapter.selectAll(false);
                } else {
                    selectIv.setImageResource(R.mipmap.selected);
                    adapter.selectAll(true);
                }
                mViewModel.selectAll = !mViewModel.selectAll;
            }
        });
        delTv = getViewById(R.id.tv_del);
        delTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delSelect();
            }
        });
        initRecycleView();
        getData();


    }

    private void initRecycleView() {
        smartRefreshLayout = getViewById(R.id.refresh_layout);
        // refresh and load-more are both disabled; the listeners do nothing
        refreshHelper = new RefreshHelper.Builder().setRefreshLayout(smartRefreshLayout).setOnRefreshListener((isRefresh) -> {
        }).setOnLoadMoreListener((isLoadMore, pageIndex) -> {
        }).build();
        refreshHelper.setEnableLoadMore(false);
        refreshHelper.setEnableRefresh(false);
        recView = getViewById(R.id.rcv);
        // The adapter receives contentList itself, which is why later loads modify that list
        // rather than assign a new one.
        adapter = new MsgAdapter(getActivity(), contentList);
        recView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recView.setAdapter(adapter);
        recView.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                // The position indexes contentList, which is the list the adapter displays. The
                // message is marked read ("1") in memory and saved to the database before the page
                // opens, so it shows as read on return.
                Msg data = contentList.get(position);
                data.readState = "1";
                contentList.get(position).readState = "1";
                AppDatabaseManager.getInstance().msgDao().update(data);
                adapter.notifyDataSetChanged();
                // The keys title, time and content are serialized to JSON with Gson and handed to
                // the asset page under the name "generalInfo".
                Map<String, String> map = new HashMap<>();
                map.put("title", data.subMessageType);
                map.put("time", data.sendTime);
                String content = data.content;
                // When a message has an attachment, a link is appended to the content. Both the
                // URL and the shown file name are HTML-escaped because the content is rendered as
                // HTML. For example, a fileName of "a/b.pdf" gets the file-server prefix added, a
                // name that already starts with the prefix is kept as is, and a null name yields
                // just the prefix.
                if (!TextUtils.isEmpty(data.originalFileName)) {
                    String url = data.fileName;
                    // relative file names are resolved against the file server
                    if (url == null || !url.startsWith("https://files.example:28083/")) {
                        url = "https://files.example:28083/" + (url == null ? "" : url);
                    }
                    content = content + " <br/> <a href=\"" + TextUtils.htmlEncode(url) + "\">"
                            + TextUtils.htmlEncode(data.originalFileName) + "</a >";
                }
                map.put("content", content);
                // Only status "1" is labelled as system messages. Any other value, including null,
                // is labelled as business messages.
                String type = "业务消息";
                if (TextUtils.equals(status, "1")) {
                    type = "系统消息";
                }
                H5JsActivity.start(getActivity(), "MsgCenterFragment", "file:///android_asset/html/generalPage.html", type, new Gson().toJson(map), "generalInfo", "");
            }
        });
    }

    private void getData() {
        mViewModel.getMsgListFromLocal(status, new NetCallBack<List<Msg>>() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onSuccess(List<Msg> data) {
                // The whole list is replaced by the result. On error the current list stays as it
                // is.
                contentList.clear();
                contentList.addAll(data);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void refresh() {
        // A page the pager has not created yet reads the stored messages once it is created.
        if (adapter != null) {
            getData();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_msg_center;
    }

    @Override
    protected void dataObserver() {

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
}
