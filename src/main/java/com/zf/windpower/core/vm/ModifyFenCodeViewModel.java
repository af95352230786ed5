/*
 * Holds a fenCode and an id, and forwards a modify request to ModifyFenCodeRepository.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.source.ModifyFenCodeRepository;

public class ModifyFenCodeViewModel extends AbsViewModel<ModifyFenCodeRepository> {

    public String fenCode;
    public String id;

    public ModifyFenCodeViewModel(Application application) {
        super(application);
    }

    /**
     * Uses its arguments, not the id and fenCode fields, so callers must pass the values
     * explicitly.
     */
    public void modify(String id, String fanNumber){
        mRepository.modify(id, fanNumber);
    }
}
