/*
 * Forwards a user info request to MineRepository with no callback; payType is held for outside
 * use.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.source.MineRepository;

public class MineViewModel extends AbsViewModel<MineRepository> {

    public String payType;

    public MineViewModel(Application application) {
        super(application);
    }

    public void getUserInfo(){
        mRepository.getUserInfo();
    }
    
}
