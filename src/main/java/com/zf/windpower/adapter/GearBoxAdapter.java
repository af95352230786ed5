/*
 * Binds each GearBox to a selection row with two lines: its material code, then its factory serial
 * number and fan number separated by a slash.
 */
package com.zf.windpower.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.report.GearBox;
import com.zf.windpower.util.StringUtil;

import java.util.List;

public class GearBoxAdapter extends BaseRecyclerAdapter<GearBox> {


    public GearBoxAdapter(Context context, List<GearBox> data) {
        super(context, data, R.layout.item_select_gear_box);
    }

    @Override
    protected void convert(BaseViewHolder holder, final GearBox data, int position, List payloads) {

        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvDes = holder.getView(R.id.tv_des);

        tvName.setText("物料编码：" + data.materialCode);
        tvDes.setText("出厂编号：" + StringUtil.getString(data.seriesNumber) + " / 风机编号：" + StringUtil.getString(data.fanNumber));

    }
}
