/*
 * Forwards a message list request to MsgCenterRepository, which delivers the result through a
 * callback as a MsgListVo.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.pojo.user.MsgListVo;
import com.zf.windpower.core.data.source.MsgCenterRepository;
import com.zf.windpower.network.NetCallBack;

public class MsgCenterViewModel extends AbsViewModel<MsgCenterRepository> {

    public MsgCenterViewModel(Application application) {
        super(application);
    }

    public void getMsgList(NetCallBack<MsgListVo> netCallBack){
        mRepository.getMsgList(netCallBack);
    }

}
