/*
 * Forwards every login route to LoginRepository: password login, SMS code login, and a Wx route in
 * which wxAccessToken takes a code and yields a WxInfoVo, while wxLogin takes a WxInfo and yields
 * a WxLoginInfoVo. It also fetches user info and sends SMS codes, and it records which route is
 * chosen in loginType.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.pojo.account.WxInfo;
import com.zf.windpower.core.data.pojo.account.WxInfoVo;
import com.zf.windpower.core.data.pojo.account.WxLoginInfoVo;
import com.zf.windpower.core.data.pojo.user.UserInfoVo;
import com.zf.windpower.core.data.source.LoginRepository;
import com.zf.windpower.network.NetCallBack;

public class LoginViewModel extends AbsViewModel<LoginRepository> {

    public WxInfo wxInfo;

    /**
     * Codes for the three login routes; loginType holds one of them.
     */
    public static final int LOGIN_SMS_TYPE = 0x00;
    public static final int LOGIN_PWD_TYPE = 0x01;
    public static final int LOGIN_WX_TYPE  = 0x02;

    /**
     * Password login is the default until loginType is changed.
     */
    public int loginType = LOGIN_PWD_TYPE;

    public LoginViewModel(Application application) {
        super(application);
    }

    /**
     * The callback is a raw NetCallBack, so its response type is not checked at compile time;
     * loginWithSms below is the same.
     */
    public void loginWithPwd(String uname, String pwd, NetCallBack netCallBack){
        mRepository.loginWithPwd(uname, pwd, netCallBack);
    }

    public void loginWithSms(String uname, String validCode, NetCallBack netCallBack){
        mRepository.loginWithSms(uname, validCode, netCallBack);
    }

    public void getUserInfo(NetCallBack<UserInfoVo> netCallBack){
        mRepository.getUserInfo(netCallBack);
    }

    public void sendSms(String phone, final NetCallBack<CommonVo> callBack) {
        mRepository.sendSms(phone, callBack);
    }

    public void wxAccessToken(String code, final NetCallBack<WxInfoVo> netCallBack){
        mRepository.wxAccessToken(code, netCallBack);
    }

    public void wxLogin(WxInfo wxInfo, final NetCallBack<WxLoginInfoVo> netCallBack){
        // Uses its wxInfo argument rather than the wxInfo field, so the field is not read here.
        mRepository.wxLogin(wxInfo, netCallBack);
    }
}
