/*
 * Gives the WeChat entry screen a view model bound to its repository with no added behaviour.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.source.WXEntryRepository;

public class WXEntryViewModel extends AbsViewModel<WXEntryRepository> {
    public WXEntryViewModel(Application application) {
        super(application);
    }
}
