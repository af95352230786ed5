/*
 * Generic row holder that the chat holders extend; setData does nothing unless a subclass
 * overrides it.
 */
package com.zf.windpower.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChatBaseViewHolder<M> extends RecyclerView.ViewHolder {
    public ChatBaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setData(M m) {
    }
}
