/*
 * Holds three code strings for a gearbox code screen. Nothing in this class sets them, so they
 * stay null until they are assigned from outside.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.source.GearBoxCodeRepository;

public class GearBoxCodeViewModel extends AbsViewModel<GearBoxCodeRepository> {

    public String factoryCode;
    public String productCode;
    public String fenCode;


    public GearBoxCodeViewModel(Application application) {
        super(application);

    }

}
