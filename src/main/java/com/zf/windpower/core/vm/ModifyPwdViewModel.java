/*
 * Reads the stored user's mobile into phone at construction and forwards password change and SMS
 * requests to ModifyPwdRepository. Neither request takes a callback.
 */
package com.zf.windpower.core.vm;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.pojo.user.UserInfo;
import com.zf.windpower.core.data.source.ModifyPwdRepository;
import com.zf.windpower.util.SPUtil;

public class ModifyPwdViewModel extends AbsViewModel<ModifyPwdRepository> {

    public String phone;

    public ModifyPwdViewModel(Application application) {
        super(application);
        String userInfoStr = SPUtil.getString("user_info", "");
        if (!TextUtils.isEmpty(userInfoStr)) {
            UserInfo userInfo = new Gson().fromJson(userInfoStr, UserInfo.class);
            // The null check covers JSON that decodes to null, leaving phone null.
            if (userInfo != null) {
                phone = userInfo.mobile;
            }
        }
    }

    /**
     * Calls the repository's appPwd with the new password and SMS code; the phone number is not
     * passed.
     */
    public void modifyPwd(String password, String validCode){
        mRepository.appPwd(password, validCode);
    }

    public void sendSms(String phone){
        mRepository.sendSms(phone);
    }
    
}
