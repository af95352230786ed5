package com.zf.windpower.core.view.common;

import com.lorvinix.base.AbsLifecycleFragment;
import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.R;

/**
 * The blank page behind the main screen's scan tab, which opens the scanner instead.
 */
public class EmptyFragment extends AbsLifecycleFragment<AbsViewModel> {

    public static EmptyFragment newInstance() {
        return new EmptyFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_empty;
    }
}
