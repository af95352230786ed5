/*
 * Holds the stored user's mobile number and passes SMS sending and phone rebinding requests to
 * ChangeBindPhoneRepository. The constructor reads the "user_info" JSON from shared preferences
 * and copies its mobile into phone. phone stays null when nothing is stored or when the JSON
 * decodes to null.
 */
package com.zf.windpower.core.vm;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.pojo.user.UserInfo;
import com.zf.windpower.core.data.source.ChangeBindPhoneRepository;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.SPUtil;

public class ChangeBindPhoneViewModel extends AbsViewModel<ChangeBindPhoneRepository> {

    public String phone;

    public ChangeBindPhoneViewModel(Application application) {
        super(application);
        String userInfoStr = SPUtil.getString("user_info", "");
        if (!TextUtils.isEmpty(userInfoStr)) {
            UserInfo userInfo = new Gson().fromJson(userInfoStr, UserInfo.class);
            // Gson's fromJson returns null for a JSON null literal, so this check keeps the
            // constructor from failing on such input.
            if (userInfo != null) {
                phone = userInfo.mobile;
            }
        }
    }

    /**
     * Takes the old and the new number, each with its own SMS code. No callback is passed, so the
     * outcome is not returned here.
     */
    public void changeBindPhone(String oldPhone, String oldValidCode, String newPhone, String newValidCode){
        mRepository.changeBindPhone(oldPhone, oldValidCode, newPhone, newValidCode);
    }

    public void sendSms(String phone, final NetCallBack<CommonVo> callBack) {
        mRepository.sendSms(phone, callBack);
    }

}
