/*
 * Binds each Knowledge entry to an item_knowledge row that shows its title, through the base
 * adapter's convert hook.
 */
package com.zf.windpower.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.knowledge.Knowledge;

import java.util.List;

public class KnowledgeAdapter extends BaseRecyclerAdapter<Knowledge> {


    public KnowledgeAdapter(Context context, List<Knowledge> data) {
        super(context, data, R.layout.item_knowledge);
    }

    @Override
    protected void convert(BaseViewHolder holder, final Knowledge data, int position, List payloads) {
        TextView tvName = holder.getView(R.id.tv_name);
        // Only the title text is bound; this adapter sets no click listener.
        tvName.setText(data.title);
    }
}
