/*
 * Connects a SmartRefreshLayout to a screen's paging: the builder collects the layout and two
 * optional listeners, the private constructor installs the layout's refresh and load-more
 * handlers, and the helper keeps the page number between them. A pull-down resets page to 0 and
 * calls the refresh listener; each load-more increments page and passes it on, so the first load
 * after a refresh asks for page 1. The caller must call refreshComplete or loadMoreComplete when
 * its data arrives, because the layout stays busy until then.
 */
package com.zf.windpower.util;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Joins a screen's list to its SmartRefreshLayout: a pull-down calls the refresh listener and
 * starts the page count again, reaching the end of the list calls the load-more listener with the
 * next page; the complete calls end the layout's busy state.
 */
public class RefreshHelper {
    private final SmartRefreshLayout refreshLayout;
    /**
     * Starts at 0; only the two layout handlers change it.
     */
    private int page;

    private RefreshHelper(Builder builder) {
        refreshLayout = builder.refreshLayout;
        refreshLayout.setOnRefreshListener(layout -> {
            page = 0;
            if (builder.refreshListener != null) {
                builder.refreshListener.onRefresh(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            page++;
            if (builder.loadMoreListener != null) {
                builder.loadMoreListener.onLoadMore(true, page);
            }
        });
    }

    public void refreshComplete() {
        refreshLayout.finishRefresh();
    }

    public void loadMoreComplete() {
        refreshLayout.finishLoadMore();
    }

    public void setEnableRefresh(boolean enable) {
        refreshLayout.setEnableRefresh(enable);
    }

    public void setEnableLoadMore(boolean enable) {
        refreshLayout.setEnableLoadMore(enable);
    }

    public interface OnHelperRefreshListener {
        void onRefresh(boolean isRefresh);
    }

    public interface OnHelperLoadMoreListener {
        void onLoadMore(boolean isLoadMore, int page);
    }

    public static class Builder {
        private SmartRefreshLayout refreshLayout;
        private OnHelperRefreshListener refreshListener;
        private OnHelperLoadMoreListener loadMoreListener;

        public Builder setRefreshLayout(SmartRefreshLayout refreshLayout) {
            this.refreshLayout = refreshLayout;
            return this;
        }

        public Builder setOnRefreshListener(OnHelperRefreshListener refreshListener) {
            this.refreshListener = refreshListener;
            return this;
        }

        public Builder setOnLoadMoreListener(OnHelperLoadMoreListener loadMoreListener) {
            this.loadMoreListener = loadMoreListener;
            return this;
        }

        /**
         * setRefreshLayout must come first; without it the constructor fails on a null layout.
         */
        public RefreshHelper build() {
            return new RefreshHelper(this);
        }
    }
}
