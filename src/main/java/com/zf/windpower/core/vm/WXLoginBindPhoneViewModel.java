/*
 * Handles signing in with WeChat and, when needed, binding a phone number to it. wxLogin sends the
 * WeChat details, sendSms requests a verification code for a user name, and wxBindMobile sends the
 * WeChat details with that name and code to complete the binding. Each step goes through the
 * repository and reports to its callback.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.pojo.account.LoginInfo;
import com.zf.windpower.core.data.pojo.account.WxInfo;
import com.zf.windpower.core.data.pojo.account.WxLoginInfoVo;
import com.zf.windpower.core.data.source.WXLoginBindPhoneRepository;
import com.zf.windpower.network.NetCallBack;

public class WXLoginBindPhoneViewModel extends AbsViewModel<WXLoginBindPhoneRepository> {

    /**
     * Stored for callers between steps; the methods take wxInfo as a parameter and never read this
     * field.
     */
    public WxInfo wxInfo;

    public WXLoginBindPhoneViewModel(Application application) {
        super(application);
    }

    public void sendSms(String userName, NetCallBack<CommonVo> callBack) {
        mRepository.sendSms(userName,callBack);
    }

    /**
     * Uses the passed wxInfo, not the field, so callers must supply it each time.
     */
    public void wxLogin(WxInfo wxInfo, NetCallBack<WxLoginInfoVo> callBack) {
        mRepository.wxLogin(wxInfo,callBack);
    }

    /**
     * Needs the code that sendSms requested for the same userName; the result is a LoginInfo.
     */
    public void wxBindMobile(WxInfo wxInfo,String userName,String smsCode,NetCallBack<LoginInfo> callBack) {
        mRepository.wxBindMobile(wxInfo,userName,smsCode,callBack);
    }
}
