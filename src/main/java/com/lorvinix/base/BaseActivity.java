/*
 * Sets a fixed start-up order for every screen built on it: status bar setup, then the subclass
 * layout, then a LoadView overlay placed over that layout, then the subclass views and toolbar.
 * Subclasses must supply the layout id and their view setup. The status bar, toolbar and progress
 * bar hooks do nothing by default and may be overridden.
 */
package com.lorvinix.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.loadview.LoadView;

public abstract class BaseActivity extends AppCompatActivity {
    protected LoadView mLoadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        // The layout must be set before initLoad runs, so the load view is added after the
        // subclass content and therefore sits above it in the same container.
        setContentView(getLayoutId());
        initLoad();
        initViews(savedInstanceState);
        initToolBar();
    }

    private void initLoad() {
        //获取到activity的根部局
        FrameLayout contentLayout = getWindow().getDecorView().findViewById(android.R.id.content);
        this.mLoadView = new LoadView(this);
        // All four LoadView listeners are registered with empty bodies, so taps on the fail,
        // network-error and empty states and the loading start and end events do nothing here.
        mLoadView.setOnFailClickListener(new LoadView.OnLoadFailClickListener() {
            @Override
            public void onLoadFailClick() {
            }
        });

        mLoadView.setOnLoadingListener(new LoadView.OnLoadingListener() {
            @Override
            public void onLoadingStart(View view) {

            }

            @Override
            public void onLoadingEnd(View view) {

            }

        });

        mLoadView.setOnErrorNetClickListener(new LoadView.OnLoadErrorNetClickListener() {
            @Override
            public void onLoadErrorNetClick() {
            }
        });

        mLoadView.setOnEmptyClickListener(new LoadView.OnLoadEmptyClickListener() {
            @Override
            public void onLoadEmptyClick() {
            }
        });

        // It is added last, so it draws over every child already in the content container.
        contentLayout.addView(mLoadView);
    }

    public abstract int getLayoutId();

    protected void initStatusBar() {

    }

    public abstract void initViews(Bundle savedInstanceState);

    protected void initToolBar() {

    }

    public void showProgressBar() {

    }

    public void hideProgressBar() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
