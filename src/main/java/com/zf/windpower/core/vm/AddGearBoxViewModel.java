/*
 * Reads the signed-in user from shared preferences once, at construction, and forwards product
 * lookup and follow requests to the inherited repository. The constructor decodes the JSON stored
 * under "user_info" into userInfo and derives userId from it, so both stay null when nothing is
 * stored.
 */
package com.zf.windpower.core.vm;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.pojo.user.ProductAndAttentionVo;
import com.zf.windpower.core.data.pojo.user.UserInfo;
import com.zf.windpower.core.data.source.AddGearBoxRepository;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.SPUtil;

public class AddGearBoxViewModel extends AbsViewModel<AddGearBoxRepository> {

    public UserInfo userInfo;
    public String userId;

    public AddGearBoxViewModel(Application application) {
        super(application);
        String userInfoStr = SPUtil.getString("user_info", "");
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfo = new Gson().fromJson(userInfoStr, UserInfo.class);
            // Appending an empty string turns the id into its text form, so an id of 42 becomes
            // "42".
            userId = userInfo.id + "";
        }
    }

    public void productAndAttention(String materialCode, String seriesNumber, NetCallBack<ProductAndAttentionVo> netCallBack){
        mRepository.productAndAttention(materialCode, seriesNumber, netCallBack);
    }

    /**
     * Unlike productAndAttention, this takes no callback, so the caller gets no result from this
     * method.
     */
    public void attention(String appUserId, String productId){
        mRepository.attention(appUserId, productId);
    }

}
