/*
 * Drives the product screen through ProductRepository, with every result delivered by callback. It
 * looks up product info, or product info combined with follow data, by material code and series
 * number; it also follows or unfollows a product and fetches the product manual. The constructor
 * loads the stored user and derives userId. The productInfo and productAndAttention fields are
 * never assigned in this class, so they only hold results set from outside.
 */
package com.zf.windpower.core.vm;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.pojo.support.ManualVo;
import com.zf.windpower.core.data.pojo.user.ProductAndAttention;
import com.zf.windpower.core.data.pojo.user.ProductAndAttentionVo;
import com.zf.windpower.core.data.pojo.user.ProductInfo;
import com.zf.windpower.core.data.pojo.user.ProductInfoVo;
import com.zf.windpower.core.data.pojo.user.UserInfo;
import com.zf.windpower.core.data.source.ProductRepository;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.SPUtil;

public class ProductViewModel extends AbsViewModel<ProductRepository> {

    /**
     * Codes held for the screen; nothing in this class sets them.
     */
    public String materialCode;
    public String seriesNumber;

    public ProductInfo productInfo;

    public UserInfo userInfo;
    public String userId;

    public ProductAndAttention productAndAttention;



    public ProductViewModel(Application application) {
        super(application);
        String userInfoStr = SPUtil.getString("user_info", "");
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfo = new Gson().fromJson(userInfoStr, UserInfo.class);
            // userId is the id as text, so 42 becomes "42"; it stays null when no user is stored.
            userId = userInfo.id + "";
        }
    }

    public void productInfo(String materialCode, String seriesNumber, NetCallBack<ProductInfoVo> netCallBack){
        mRepository.productInfo(materialCode, seriesNumber, netCallBack);
    }

    public void productAndAttention(String materialCode, String seriesNumber, NetCallBack<ProductAndAttentionVo> netCallBack){
        mRepository.productAndAttention(materialCode, seriesNumber, netCallBack);
    }

    /**
     * Following needs both the user id and the product id, while attentionDel below needs only the
     * product id.
     */
    public void attention(String appUserId, String productId, NetCallBack<CommonVo> netCallBack){
        mRepository.attention(appUserId, productId, netCallBack);
    }

    public void attentionDel(String productId, NetCallBack<CommonVo> netCallBack){
        mRepository.delAttention(productId, netCallBack);
    }

    /**
     * Passes no product code or id to the repository, so the request does not use the fields
     * above.
     */
    public void productManualVo(NetCallBack<ManualVo> netCallBack){
        mRepository.productManualVo(netCallBack);
    }

}
