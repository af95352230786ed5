/*
 * Binds question-history rows showing the question, a content line and an answered state. The
 * status passed to the constructor decides the content line for the whole list, while each item's
 * own status decides its state label.
 */
package com.zf.windpower.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.support.QuestionHistory;

import java.util.List;

public class QuestionHistoryAdapter extends BaseRecyclerAdapter<QuestionHistory> {

    private String status;

    public QuestionHistoryAdapter(Context context, List<QuestionHistory> list, String status) {
        super(context, list, R.layout.item_question_history);
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder holder, final QuestionHistory questionHistory, int position, List payloads) {
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvContent = holder.getView(R.id.tv_content);
        TextView tvState = holder.getView(R.id.tv_state);

        tvName.setText(questionHistory.question);
        // With a list status of "N", the content line reads "Date:" followed by the question time.
        // Otherwise it reads "Tap to view details" when the item has an answer, and is empty
        // when it has none.
        if (TextUtils.equals(status, "N")) {
            tvContent.setText("日期：" + questionHistory.questionTime);
        } else if(questionHistory.answer!=null){
            tvContent.setText("点击查看详情");
        } else {
            tvContent.setText("");
        }
        // Only "Y" shows the answered label; any other value, null included, shows the unanswered
        // label.
        if (TextUtils.equals(questionHistory.status, "Y")) {
            tvState.setText("已解答");
        } else {
            tvState.setText("未解答");
        }
    }
}
