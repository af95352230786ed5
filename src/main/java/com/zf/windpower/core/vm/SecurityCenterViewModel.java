/*
 * Removes the account's WeChat binding through the repository and reports the outcome to the
 * caller's callback.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.source.SecurityCenterRepository;
import com.zf.windpower.network.NetCallBack;

public class SecurityCenterViewModel extends AbsViewModel<SecurityCenterRepository> {
    public SecurityCenterViewModel(Application application) {
        super(application);
    }

    /**
     * Takes no arguments, so the repository must know which account to unbind.
     */
    public void unbindWx(NetCallBack<CommonVo> callBack) {
        mRepository.unbindWx(callBack);
    }
}
