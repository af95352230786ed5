/*
 * Chooses each row's layout from the message's type field. getItemViewType returns that type as
 * the view type, and onCreateViewHolder builds a send holder for 2 and a receive holder for every
 * other value. Binding hands the message to the holder's setData and sets a row tap listener. The
 * adapter's listener is also passed to each holder when it is made, and link and file taps go
 * through it.
 */
package com.zf.windpower.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zf.windpower.adapter.holder.ChatAcceptViewHolderChat;
import com.zf.windpower.adapter.holder.ChatBaseViewHolder;
import com.zf.windpower.adapter.holder.ChatSendViewHolderChat;
import com.zf.windpower.dao.entity.QuestionMsg;

import java.util.List;

/**
 * The question chat: a user's question (type 2) shows as a sent bubble, an answer (type 1) as a
 * received one; a tap on a bubble goes to the click listener with its position.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatBaseViewHolder<QuestionMsg>> {
    private static final int TYPE_SEND = 2;

    private final List<QuestionMsg> list;
    private onItemClickListener onItemClickListener;

    public ChatAdapter(List<QuestionMsg> list) {
        this.list = list;
    }

    public void addItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the message type doubles as the view type, RecyclerView keeps separate recycle
        // pools for sent and received bubbles.
        return list.get(position).type;
    }

    @NonNull
    @Override
    public ChatBaseViewHolder<QuestionMsg> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The listener reference is handed over at creation, so holders made before
        // addItemClickListener is called keep the earlier value, possibly null.
        return viewType == TYPE_SEND ? new ChatSendViewHolderChat(parent, onItemClickListener)
                : new ChatAcceptViewHolderChat(parent, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatBaseViewHolder<QuestionMsg> holder, int position) {
        holder.setData(list.get(position));
        // The tap listener is set again on every bind. The position is read at tap time so that it
        // follows moves.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface onItemClickListener {
        void onClick(View view, int position);

        void onLinkClick(View view, int position);

        void onFileClick(View view, int position);
    }
}
