/*
 * Binds a HistoryRepository to the AbsViewModel base, with no state or methods of its own.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.source.HistoryRepository;

public class HistoryViewModel extends AbsViewModel<HistoryRepository> {

    public HistoryViewModel(Application application) {
        super(application);
    }

}
