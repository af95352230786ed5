/*
 * Builds and runs the keyword tag panel used on the search screen. createView inflates
 * item_knowledge_search_history, appends it to the parent and wraps it. The panel holds a list of
 * tags arranged in rows with a flexbox layout, plus a delete icon. Tag taps and delete taps both
 * go to one MyClickListener as a ViewInfo. Its id is R.id.rcv_history, with the position and
 * keyword filled in, or R.id.iv_del. setData replaces the tags and showOrHide toggles the panel's
 * visibility.
 */
package com.zf.windpower.core.view.support;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.zf.windpower.R;
import com.zf.windpower.adapter.BaseRecyclerAdapter;
import com.zf.windpower.adapter.KnowledgeSearchHistoryAdapter;
import com.zf.windpower.adapter.MyBaseViewHolder;
import com.zf.windpower.core.data.pojo.ViewInfo;
import com.zf.windpower.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeSearchHistoryViewHolder extends MyBaseViewHolder {
    private RecyclerView recyclerView;
    private KnowledgeSearchHistoryAdapter adapter;
    /**
     * Owned by this holder and given to the adapter. setData copies into it, so the holder never
     * keeps a caller's list.
     */
    private List<String> historyVoList = new ArrayList<>();
    private ImageView delIv;

    /**
     * One callback serves both tag taps and the delete icon. Receivers tell them apart by
     * ViewInfo.id.
     */
    public interface MyClickListener {
        void onClickListener(ViewInfo viewInfo);
    }

    /**
     * 为parent手动添加一个itemView，并返回对应的ViewHolder
     *
     * @param parent 父ViewGroup
     * @return 封装实例
     */
    public static KnowledgeSearchHistoryViewHolder createView(ViewGroup parent, MyClickListener myClickListener) {
        // The layout is inflated without attaching and then added explicitly, which puts the panel
        // after the parent's existing children.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_knowledge_search_history, parent, false);
        parent.addView(itemView);
        return new KnowledgeSearchHistoryViewHolder(itemView, myClickListener);
    }

    public KnowledgeSearchHistoryViewHolder(View itemView, MyClickListener myClickListener) {
        super(itemView);

        recyclerView = itemView.findViewById(R.id.rcv_history);

        adapter = new KnowledgeSearchHistoryAdapter(getActivity(), historyVoList);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getActivity());
        // A ROW direction with FLEX_START flows the tags left to right, packed toward the start of
        // each line.
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();
        //点击监听
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // With a null listener, taps do nothing.
                if (null != myClickListener) {
                    ViewInfo viewInfo = new ViewInfo();
                    // The list's own id marks a tag tap. It is not the id of the view that was
                    // tapped.
                    viewInfo.id = R.id.rcv_history;
                    viewInfo.position = position;
                    viewInfo.msg = adapter.getList().get(position);
                    myClickListener.onClickListener(viewInfo);
                }
            }
        });

        delIv = itemView.findViewById(R.id.iv_del);
        delIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != myClickListener) {
                    ViewInfo viewInfo = new ViewInfo();
                    // A delete event carries only its id; position and msg are left unset.
                    viewInfo.id = R.id.iv_del;
                    myClickListener.onClickListener(viewInfo);
                }
            }
        });

    }

    public void showOrHide(boolean show) {
        if (show) {
            itemView.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the panel from layout, so it takes no space while hidden.
            itemView.setVisibility(View.GONE);
        }
    }


    /**
     * 更新需要显示的数据以及UI
     */
    public KnowledgeSearchHistoryViewHolder setData(List<String> list) {
        // The old tags are cleared before the new ones are added. If the caller passes this
        // holder's own historyVoList, the clear empties it first and the panel ends up empty.
        historyVoList.clear();
        historyVoList.addAll(list);
        adapter.notifyDataSetChanged();
        return this;
    }


    /**
     * 设置需要操作view的外边距
     */
    public KnowledgeSearchHistoryViewHolder setMarginsWithDP(float l, float t, float r, float b) {
        // The values are in dp and go to ViewUtils in left, top, right, bottom order. Returning
        // this lets the call be chained after createView.
        ViewUtils.setMarginsWithDP(itemView, l, t, r, b);
        return this;
    }


}
