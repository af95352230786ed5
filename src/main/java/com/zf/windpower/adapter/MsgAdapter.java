/*
 * Binds message rows with send time, sub-type title, an unread marker and an optional selection
 * checkbox. Selection state lives in selectMap, keyed by adapter position. A tap on a row's
 * checkbox toggles its entry, and selectAll writes an entry for every index. getSelectMsg then
 * maps the true entries back to messages through the same list passed to the constructor.
 * setShowSelect only flips a flag, so the caller must refresh the adapter before the checkboxes
 * appear or hide.
 */
package com.zf.windpower.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zf.windpower.R;
import com.zf.windpower.dao.entity.Msg;
import com.zf.windpower.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgAdapter extends BaseRecyclerAdapter<Msg> {

    /**
     * A missing position counts as unselected. An entry can also hold false after being toggled
     * off, so readers check both the key and its value.
     */
    private HashMap<Integer, Boolean> selectMap = new HashMap<>();
    private boolean showSelect = false;
    private List<Msg> list;

    public MsgAdapter(Context context, List<Msg> list) {
        super(context, list, R.layout.item_msg);
        this.list = list;
    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Msg msg, final int position, List payloads) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvTime = holder.getView(R.id.tv_time);
        ImageView ivReadState = holder.getView(R.id.iv_read_state);
        ImageView ivSelect = holder.getView(R.id.iv_select);

        tvTime.setText(StringUtil.getString(msg.sendTime));
        tvTitle.setText(StringUtil.getString(msg.subMessageType));
        // The unread marker shows for any value other than exactly "1": "0" or an empty value
        // shows it, and "1" hides it.
        if (TextUtils.isEmpty(StringUtil.getString(msg.readState)) || !TextUtils.equals(msg.readState, "1")) {
            ivReadState.setVisibility(View.VISIBLE);
        } else {
            ivReadState.setVisibility(View.GONE);
        }

        if (showSelect) {
            ivSelect.setVisibility(View.VISIBLE);
        } else {
            ivSelect.setVisibility(View.GONE);
        }
        // Both branches set the image because row views are reused, so a recycled row would
        // otherwise keep the previous row's check icon.
        if (selectMap.containsKey(position) && selectMap.get(position)) {
            ivSelect.setImageResource(R.mipmap.selected);
        } else {
            ivSelect.setImageResource(R.mipmap.un_select);
        }
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMap.containsKey(position) && selectMap.get(position)) {
                    selectMap.put(position, false);
                } else {
                    selectMap.put(position, true);
                }
                // Redraws every row so the checkbox icon reflects the toggled map entry.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Results come in HashMap iteration order, which is not guaranteed to match list order.
     */
    public List<Msg> getSelectMsg() {
        List<Msg> selectMsg = new ArrayList<>();

        for (Map.Entry<Integer, Boolean> entry : selectMap.entrySet()) {
            int position = entry.getKey();
            boolean isCheck = entry.getValue();

            if (isCheck) {
                selectMsg.add(list.get(position));
            }
        }
        return selectMsg;
    }

    /**
     * Writes an explicit true or false for every index from 0 to list.size()-1, so deselecting all
     * leaves false entries rather than an empty map.
     */
    public void selectAll(boolean isSelect) {
        for (int i = 0; i < list.size(); i++) {
            selectMap.put(i, isSelect);
        }
        notifyDataSetChanged();
    }
}
