/*
 * Binds each Factory to a selection row in item_select_factory that shows only its name, through
 * the base adapter's convert hook.
 */
package com.zf.windpower.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.report.Factory;

import java.util.List;

public class FactoryAdapter extends BaseRecyclerAdapter<Factory> {


    public FactoryAdapter(Context context, List<Factory> data) {
        super(context, data, R.layout.item_select_factory);
    }

    @Override
    protected void convert(BaseViewHolder holder, final Factory data, int position, List payloads) {

        TextView tvName = holder.getView(R.id.tv_name);
        // Only the text is bound here; this adapter sets no click listener.
        tvName.setText(data.name);
    }
}
