/*
 * Forwards product requests to H5JSRepository: product info lookup, following a product and
 * removing a follow, each reporting through a callback. The constructor loads the user from the
 * "user_info" preference JSON. userId starts as an empty string, unlike AddGearBoxViewModel and
 * ProductViewModel, so it is "" rather than null when no user is stored.
 */
package com.zf.windpower.core.vm;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.pojo.user.ProductInfoVo;
import com.zf.windpower.core.data.pojo.user.UserInfo;
import com.zf.windpower.core.data.source.H5JSRepository;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.SPUtil;

public class H5JSViewModel extends AbsViewModel<H5JSRepository> {

    public UserInfo userInfo;
    public String userId = "";

    public H5JSViewModel(Application application) {
        super(application);
        String userInfoStr = SPUtil.getString("user_info", "");
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfo = new Gson().fromJson(userInfoStr, UserInfo.class);
            // The id is turned into text by appending "", so an id of 42 becomes "42".
            userId = userInfo.id + "";
        }
    }


    public void productInfo(String materialCode, String seriesNumber, NetCallBack<ProductInfoVo> netCallBack){
        mRepository.productInfo(materialCode, seriesNumber, netCallBack);
    }

    public void attention(String appUserId, String productId, NetCallBack<CommonVo> netCallBack){
        mRepository.attention(appUserId, productId, netCallBack);
    }

    /**
     * Removes a follow by product id alone; unlike attention, no user id is passed.
     */
    public void attentionDel(String productId, NetCallBack<CommonVo> netCallBack){
        mRepository.delAttention(productId, netCallBack);
    }

}
