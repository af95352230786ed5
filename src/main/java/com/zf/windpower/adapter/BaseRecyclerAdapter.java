/*
 * Hands each item to the subclass's convert for binding, so convert is the only binding path.
 * onCreateViewHolder inflates the shared layout and sets the row's click listener once per holder.
 * Both onBindViewHolder forms end in convert. A full bind (the two-argument form) passes an empty
 * payload list, and a partial rebind passes the payloads RecyclerView collected. The list is read
 * live on every call, so setList only swaps the reference, and redrawing is left to the caller's
 * notify calls.
 */
package com.zf.windpower.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * A list adapter of one row layout: subclasses bind each item in convert; a tap on a row goes to
 * the item click listener with the row's position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context context;
    private final int layoutId;
    private List<T> list;
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The listener is attached once per holder rather than on every bind, and reads the
        // position when the tap happens, so it follows items that have moved.
        final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        holder.itemView.setOnClickListener(v -> {
            // NO_POSITION marks a row that is being removed or whose data changed since the last
            // layout; such taps are dropped instead of reporting a stale index.
            if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClickListener(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        convert(holder, list.get(position), position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // A full bind goes through the payload form with an empty list, so convert must treat an
        // empty payload list as "bind everything".
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing; convert is then never reached.
        return list == null ? 0 : list.size();
    }

    protected abstract void convert(BaseViewHolder holder, T item, int position, List<Object> payloads);

    public Context getContext() {
        return context;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }
}
