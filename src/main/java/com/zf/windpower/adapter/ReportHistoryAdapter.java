/*
 * Binds repair-report rows showing the status text as given, the creation time after a "Date:"
 * label, and a title built from a gearbox repair label. Each field passes through
 * StringUtil.getString first.
 */
package com.zf.windpower.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.report.ReportHistory;
import com.zf.windpower.util.StringUtil;

import java.util.List;

public class ReportHistoryAdapter extends BaseRecyclerAdapter<ReportHistory> {

    public ReportHistoryAdapter(Context context, List<ReportHistory> list) {
        super(context, list, R.layout.item_report_history);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ReportHistory reportHistory, int position, List payloads) {
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvDate = holder.getView(R.id.tv_date);
        TextView tvState = holder.getView(R.id.tv_state);

        tvState.setText(StringUtil.getString(reportHistory.status));
        tvDate.setText("日期：" + StringUtil.getString(reportHistory.createTime));
        // The series number is placed in full-width parentheses after the label, so "A1" gives
        // "齿轮箱报修（A1）".
        tvName.setText("齿轮箱报修（"+StringUtil.getString(reportHistory.seriesNumber)+"）");

    }
}
