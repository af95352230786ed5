/*
 * Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout), which no registry
 * serves: a FrameLayout around the content view. Load-more fires when the RecyclerView inside is
 * scrolled to its end and stays busy until finishLoadMore(); no pull gesture starts a refresh, so
 * the refresh listener and switch are taken and not kept.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SmartRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(SmartRefreshLayout refreshLayout);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(SmartRefreshLayout refreshLayout);
    }

    private boolean enableLoadMore = true;
    private boolean loading;
    private OnLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private int lastState = RecyclerView.SCROLL_STATE_IDLE;

        @Override
        public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
            if (dy > 0 && !view.canScrollVertically(1)) {
                autoLoadMore();
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
            // A drag that ends at the bottom of a list too short to scroll still asks for more.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastState != RecyclerView.SCROLL_STATE_IDLE
                    && !view.canScrollVertically(1)) {
                autoLoadMore();
            }
            lastState = newState;
        }
    };

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        attachRecyclerView(findRecyclerView(child));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachRecyclerView(findRecyclerView(this));
    }

    private void attachRecyclerView(RecyclerView found) {
        if (found == null || found == recyclerView) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        recyclerView = found;
        recyclerView.addOnScrollListener(scrollListener);
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Starts a load-more as if the list had reached its end; does nothing while disabled or busy. */
    public boolean autoLoadMore() {
        if (!enableLoadMore || loading) {
            return false;
        }
        loading = true;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    public boolean isLoading() {
        return loading;
    }
}
