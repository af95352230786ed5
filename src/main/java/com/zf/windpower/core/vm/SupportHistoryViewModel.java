/*
 * Gives its screen a view model bound to the support history repository and adds no behaviour of
 * its own.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.source.SupportHistoryRepository;

public class SupportHistoryViewModel extends AbsViewModel<SupportHistoryRepository> {
    public SupportHistoryViewModel(Application application) {
        super(application);
    }
}
