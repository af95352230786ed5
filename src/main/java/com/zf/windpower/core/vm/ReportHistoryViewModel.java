/*
 * Gives its screen a view model bound to the report history repository and adds no behaviour of
 * its own.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.source.ReportHistoryRepository;

public class ReportHistoryViewModel extends AbsViewModel<ReportHistoryRepository> {
    public ReportHistoryViewModel(Application application) {
        super(application);
    }
}
