/*
 * Lists gear boxes with their material code, factory serial number and fan number. Taps on three
 * row controls (view, edit and QR code) are routed to one listener that the screen sets. Each tap
 * passes the bound position and GearBox, so the listener can act on that row. Taps made while no
 * listener is set are ignored.
 */
package com.zf.windpower.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.report.GearBox;
import com.zf.windpower.util.StringUtil;

import java.util.List;

public class FocusGearBoxAdapter extends BaseRecyclerAdapter<GearBox> {

    /**
     * This field is public and starts as null. Each click reads it when the click happens, so a
     * listener set or replaced after binding still receives the click.
     */
    public MyClickListener myClickListener;

    public void setMyClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    /**
     * There is one callback for each row control: see, edit and QR code.
     */
    public interface MyClickListener {
        void subViewSeeClick(int position, GearBox data);

        void subViewEditClick(int position, GearBox data);

        void subViewQRClick(int position, GearBox data);
    }

    public FocusGearBoxAdapter(Context context, List<GearBox> data) {
        super(context, data, R.layout.item_focus_gear_box);
    }

    @Override
    protected void convert(BaseViewHolder holder, final GearBox data, final int position, List payloads) {
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvDes = holder.getView(R.id.tv_des);

        LinearLayout llSee = holder.getView(R.id.ll_see);
        LinearLayout llEdit = holder.getView(R.id.ll_edit);
        ImageView ivQRcode = holder.getView(R.id.iv_qrcode);

        tvName.setText("物料编码：" + data.materialCode);
        // Both numbers go through StringUtil.getString and are joined with a slash.
        tvDes.setText("出厂编号：" + StringUtil.getString(data.seriesNumber) + " / 风机编号：" + StringUtil.getString(data.fanNumber));
        llSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myClickListener != null) {
                    myClickListener.subViewSeeClick(position, data);
                }
            }
        });

        llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myClickListener != null) {
                    myClickListener.subViewEditClick(position, data);
                }
            }
        });

        ivQRcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myClickListener != null) {
                    myClickListener.subViewQRClick(position, data);
                }
            }
        });
    }

}
