/*
 * Passes registration steps to the repository: sendSms requests a verification code for a user
 * name, then register submits that name, password and code, each reporting through its callback.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.source.RegisterRepository;
import com.zf.windpower.network.NetCallBack;

public class RegisterViewModel extends AbsViewModel<RegisterRepository> {

    /**
     * Starts false and is never read or set here, so it only holds whatever the caller stores.
     */
    public boolean isAgreement = false;

    public RegisterViewModel(Application application) {
        super(application);
    }

    public void sendSms(String userName, NetCallBack<CommonVo> callBack) {
        mRepository.sendSms(userName,callBack);
    }

    public void register(String userName,String password,String smsCode,NetCallBack callBack) {
        mRepository.register(userName,password,smsCode,callBack);
    }
}
