/*
 * Loads messages of a single type through MsgCenterSubRepository's local source and holds a
 * selectAll flag that starts false.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.source.MsgCenterSubRepository;
import com.zf.windpower.dao.entity.Msg;
import com.zf.windpower.network.NetCallBack;

import java.util.List;

public class MsgCenterSubViewModel extends AbsViewModel<MsgCenterSubRepository> {

    public boolean selectAll = false;

    public MsgCenterSubViewModel(Application application) {
        super(application);
    }

    public void getMsgListFromLocal(String type, NetCallBack<List<Msg>> netCallBack){
        // The results arrive through a NetCallBack as a list of Msg for the given type string.
        mRepository.getMsgListFromLocal(type, netCallBack);
    }

}
