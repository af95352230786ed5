/*
 * A thin view model that forwards a request for followed products to FocusGearBoxRepository, with
 * no arguments, callback or state of its own.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.source.FocusGearBoxRepository;

public class FocusGearBoxViewModel extends AbsViewModel<FocusGearBoxRepository> {

    public FocusGearBoxViewModel(Application application) {
        super(application);
    }

    public void productAttention(){
        mRepository.productAttention();
    }
    
}
