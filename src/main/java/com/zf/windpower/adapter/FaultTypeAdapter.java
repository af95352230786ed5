/*
 * Binds each FaultType to a selection row in item_select_fault_type that shows its fullname field,
 * through the base adapter's convert hook.
 */
package com.zf.windpower.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.report.FaultType;

import java.util.List;

public class FaultTypeAdapter extends BaseRecyclerAdapter<FaultType> {


    public FaultTypeAdapter(Context context, List<FaultType> data) {
        super(context, data, R.layout.item_select_fault_type);
    }

    @Override
    protected void convert(BaseViewHolder holder, final FaultType data, int position, List payloads) {

        TextView tvName = holder.getView(R.id.tv_name);
        // No click listener is set in this adapter.
        tvName.setText(data.fullname);
    }
}
