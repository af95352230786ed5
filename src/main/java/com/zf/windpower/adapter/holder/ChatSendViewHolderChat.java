/*
 * Binds a sent chat message: the constructor inflates the send row layout and caches its text
 * view, and setData writes the message content into that view.
 */
package com.zf.windpower.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zf.windpower.R;
import com.zf.windpower.adapter.ChatAdapter;
import com.zf.windpower.dao.entity.QuestionMsg;

public class ChatSendViewHolderChat extends ChatBaseViewHolder<QuestionMsg>{
    private static final String TAG = "ChatSendViewHolder";

    TextView contentTv;

    private Context mContext;
    private ChatAdapter.onItemClickListener onItemClickListener;

    public ChatSendViewHolderChat(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_send, parent, false));
        findViewByIds(itemView);

        mContext = parent.getContext();
        this.onItemClickListener = onItemClickListener;
    }

    private void findViewByIds(View itemView) {
        contentTv = itemView.findViewById(R.id.tv_content);
    }

    @Override
    public void setData(QuestionMsg data) {
        // Appending "" makes a null content show as the text "null" rather than clearing the view.
        contentTv.setText(data.content + "");
    }
}
