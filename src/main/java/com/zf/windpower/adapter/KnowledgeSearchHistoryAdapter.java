/*
 * Shows saved search keywords as plain strings, one per row, in
 * item_knowledge_search_history_item.
 */
package com.zf.windpower.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zf.windpower.R;
import com.zf.windpower.util.StringUtil;

import java.util.List;

public class KnowledgeSearchHistoryAdapter extends BaseRecyclerAdapter<String> {


    public KnowledgeSearchHistoryAdapter(Context context, List<String> data) {
        super(context, data, R.layout.item_knowledge_search_history_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, final String keyword, int position, List payloads) {
        TextView tvKeyword = holder.getView(R.id.tv_keyword);
        // Each keyword goes through StringUtil.getString before it is displayed; this adapter sets
        // no click listener.
        tvKeyword.setText(StringUtil.getString(keyword));
    }
}
