/*
 * Binds service-history rows showing the service type, the apply time after a "Date:" label, and
 * the status value.
 */
package com.zf.windpower.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.support.SerHistory;

import java.util.List;

public class SupportHistoryAdapter extends BaseRecyclerAdapter<SerHistory> {

    public SupportHistoryAdapter(Context context, List<SerHistory> list) {
        super(context, list, R.layout.item_support_history);
    }

    @Override
    protected void convert(BaseViewHolder holder, final SerHistory serHistory, int position, List payloads) {
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvDate = holder.getView(R.id.tv_date);
        TextView tvState = holder.getView(R.id.tv_state);

        // These fields go to the views directly, without the StringUtil.getString step that the
        // sibling adapters use, and the status code is shown exactly as stored.
        tvName.setText(serHistory.serviceType);
        tvDate.setText("日期：" + serHistory.applyTime);
        tvState.setText(serHistory.status);
        if(TextUtils.equals(serHistory.status,"1")||TextUtils.equals(serHistory.status,"1")){
        }else if(TextUtils.equals(serHistory.status,"1")){
        }else{
        }
    }
}
