/*
 * Forwards password-reset and SMS code requests to ForgetRepository and holds no state between
 * calls.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.source.ForgetRepository;
import com.zf.windpower.network.NetCallBack;

public class ForgetPwdViewModel extends AbsViewModel<ForgetRepository> {

    public ForgetPwdViewModel(Application application) {
        super(application);
    }

    /**
     * The reset needs the mobile, the new password and the SMS code, and its result comes back
     * only through callBack as a CommonVo.
     */
    public void forgetPwd(String mobile, String pwd, String verCode, NetCallBack<CommonVo> callBack){
        mRepository.forgetPwd(mobile, pwd, verCode, callBack);
    }

    public void sendSms(String phone, final NetCallBack<CommonVo> callBack) {
        mRepository.sendSms(phone, callBack);
    }
    
}
