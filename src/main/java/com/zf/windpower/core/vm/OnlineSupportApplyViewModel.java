/*
 * Collects a service application in the serApply field, which starts as an empty SerApply, and
 * submits it through OnlineSupportApplyRepository. The constructor loads the stored user. When
 * "user_info" decodes to null it substitutes an empty UserInfo, but when nothing is stored
 * userInfo stays null.
 */
package com.zf.windpower.core.vm;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.pojo.support.SerApply;
import com.zf.windpower.core.data.pojo.user.UserInfo;
import com.zf.windpower.core.data.source.OnlineSupportApplyRepository;
import com.zf.windpower.util.SPUtil;

public class OnlineSupportApplyViewModel extends AbsViewModel<OnlineSupportApplyRepository> {

    public SerApply serApply = new SerApply();

    public UserInfo userInfo;

    public OnlineSupportApplyViewModel(Application application) {
        super(application);
        String userInfoStr = SPUtil.getString("user_info", "");
        if (!TextUtils.isEmpty(userInfoStr)) {
            UserInfo userInfoNew = new Gson().fromJson(userInfoStr, UserInfo.class);
            if (userInfoNew != null) {
                userInfo = userInfoNew;
            }else {
                userInfo = new UserInfo();
            }
        }
    }

    public void serviceApply(){
        // Submits whatever serApply holds at the moment of the call, so its fields must be filled
        // in first; no callback is passed.
        mRepository.serviceApply(serApply);
    }

}
