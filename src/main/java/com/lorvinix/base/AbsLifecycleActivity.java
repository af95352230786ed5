package com.lorvinix.base;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.gyf.loadview.LoadStatus;
import com.lorvinix.livedatas.LiveDataBus;

/**
 * A screen with a view model: initViews creates mViewModel, of the type argument, follows its
 * repository's states so that a finished, failed or offline request ends the loading overlay,
 * then calls dataObserver for the subclass's own observers.
 */
public abstract class AbsLifecycleActivity<T extends AbsViewModel> extends BaseActivity {

    protected T mViewModel;

    @Override
    public void initViews(Bundle savedInstanceState) {
        Class<T> type = AbsViewModel.typeArgument(getClass(), AbsLifecycleActivity.class);
        mViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(type);
        if (mViewModel.mRepository != null) {
            LiveDataBus.get().with(mViewModel.mRepository.stateEventKey, String.class).observe(this, state -> showLoadingSuc());
        }
        dataObserver();
    }

    protected void dataObserver() {
    }

    protected void showLoading() {
        mLoadView.setCurrentStatus(LoadStatus.LOADING);
    }

    protected void showLoadingSuc() {
        mLoadView.setCurrentStatus(LoadStatus.SUCCESS);
    }
}
