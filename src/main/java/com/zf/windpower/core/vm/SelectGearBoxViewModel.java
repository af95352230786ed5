/*
 * Asks the repository for product attention data with no arguments or callback.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.source.SelectGearBoxRepository;

public class SelectGearBoxViewModel extends AbsViewModel<SelectGearBoxRepository> {
    public SelectGearBoxViewModel(Application application) {
        super(application);
    }

    /**
     * With no callback, any result must come from the repository itself.
     */
    public void productAttention() {
        mRepository.productAttention();
    }
}
