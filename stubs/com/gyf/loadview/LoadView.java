/*
 * Stand-in for the LoadView library (com.gyf.loadview), which no registry serves: an overlay over
 * the screen content that shows a spinner while loading, a message for empty, failed or offline
 * states (a tap on it goes to that state's listener), and hides itself for UNDO and SUCCESS.
 */
package com.gyf.loadview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * setCurrentStatus shows a spinner on a clear background for LOADING, and otherwise shows the
 * state's message on white. It hides the view for UNDO and SUCCESS. The loading listener hears
 * start only on entering LOADING and end only on leaving it. A tap goes to the listener for the
 * current FAIL, ERROR_NET or EMPTY status, and does nothing otherwise or when that listener is
 * unset.
 */
public class LoadView extends FrameLayout {

    public interface OnLoadFailClickListener {
        void onLoadFailClick();
    }

    public interface OnLoadingListener {
        void onLoadingStart(View view);

        void onLoadingEnd(View view);
    }

    public interface OnLoadErrorNetClickListener {
        void onLoadErrorNetClick();
    }

    public interface OnLoadEmptyClickListener {
        void onLoadEmptyClick();
    }

    private final ProgressBar progressBar;
    private final TextView messageView;
    private LoadStatus currentStatus = LoadStatus.UNDO;
    private OnLoadFailClickListener onFailClickListener;
    private OnLoadingListener onLoadingListener;
    private OnLoadErrorNetClickListener onErrorNetClickListener;
    private OnLoadEmptyClickListener onEmptyClickListener;

    public LoadView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Clickable, so the covered content takes no taps while the overlay is shown.
        setClickable(true);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.GRAY);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> onStatusClick());
        setVisibility(View.GONE);
    }

    public void setCurrentStatus(LoadStatus status) {
        LoadStatus old = currentStatus;
        currentStatus = status;
        boolean loading = status == LoadStatus.LOADING;
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        messageView.setVisibility(loading ? View.GONE : View.VISIBLE);
        // The spinner lets the content show through; the message states cover it.
        setBackgroundColor(loading ? Color.TRANSPARENT : Color.WHITE);
        switch (status) {
            case EMPTY:
                messageView.setText("暂无数据");
                break;
            case FAIL:
                messageView.setText("加载失败，点击重试");
                break;
            case ERROR_NET:
                messageView.setText("网络异常，点击重试");
                break;
            default:
                messageView.setText("");
                break;
        }
        setVisibility(status == LoadStatus.SUCCESS || status == LoadStatus.UNDO ? View.GONE : View.VISIBLE);
        if (onLoadingListener != null) {
            if (loading && old != LoadStatus.LOADING) {
                onLoadingListener.onLoadingStart(this);
            } else if (!loading && old == LoadStatus.LOADING) {
                onLoadingListener.onLoadingEnd(this);
            }
        }
    }

    private void onStatusClick() {
        if (currentStatus == LoadStatus.FAIL && onFailClickListener != null) {
            onFailClickListener.onLoadFailClick();
        } else if (currentStatus == LoadStatus.ERROR_NET && onErrorNetClickListener != null) {
            onErrorNetClickListener.onLoadErrorNetClick();
        } else if (currentStatus == LoadStatus.EMPTY && onEmptyClickListener != null) {
            onEmptyClickListener.onLoadEmptyClick();
        }
    }

    public void setOnFailClickListener(OnLoadFailClickListener listener) {
        onFailClickListener = listener;
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        onLoadingListener = listener;
    }

    public void setOnErrorNetClickListener(OnLoadErrorNetClickListener listener) {
        onErrorNetClickListener = listener;
    }

    public void setOnEmptyClickListener(OnLoadEmptyClickListener listener) {
        onEmptyClickListener = listener;
    }
}
