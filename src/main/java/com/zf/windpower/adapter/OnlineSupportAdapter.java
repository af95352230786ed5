/*
 * Binds each support question to a row that shows only its question text, passed through
 * StringUtil.getString.
 */
package com.zf.windpower.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.support.Question;
import com.zf.windpower.util.StringUtil;

import java.util.List;

public class OnlineSupportAdapter extends BaseRecyclerAdapter<Question> {

    public OnlineSupportAdapter(Context context, List<Question> list) {
        super(context, list, R.layout.item_online_support);
    }

    @Override
    protected void convert(BaseViewHolder holder, final Question question, int position, List payloads) {
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(StringUtil.getString(question.question));
    }
}
