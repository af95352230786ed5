package com.lorvinix.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.gyf.loadview.LoadStatus;
import com.lorvinix.livedatas.LiveDataBus;

/**
 * A page with a view model: it inflates getLayoutResId, then initView creates a fragment-scoped
 * mViewModel, follows its repository's states like AbsLifecycleActivity and calls dataObserver.
 * The loading overlay is the one of the hosting BaseActivity.
 */
public abstract class AbsLifecycleFragment<T extends AbsViewModel> extends Fragment {

    protected T mViewModel;
    protected View rootView;

    public abstract int getLayoutResId();

    /**
     * The id of the page's content view, for pages that name one; 0 otherwise.
     */
    public int getContentResId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        initView(savedInstanceState);
        return rootView;
    }

    public void initView(Bundle savedInstanceState) {
        Class<T> type = AbsViewModel.typeArgument(getClass(), AbsLifecycleFragment.class);
        mViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication())).get(type);
        if (mViewModel.mRepository != null) {
            LiveDataBus.get().with(mViewModel.mRepository.stateEventKey, String.class).observe(this, state -> showLoadingSuc());
        }
        dataObserver();
    }

    protected void dataObserver() {
    }

    protected <V extends View> V getViewById(int id) {
        return rootView.findViewById(id);
    }

    protected void showLoading() {
        setLoadStatus(LoadStatus.LOADING);
    }

    protected void showLoadingSuc() {
        setLoadStatus(LoadStatus.SUCCESS);
    }

    private void setLoadStatus(LoadStatus status) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).mLoadView.setCurrentStatus(status);
        }
    }
}
