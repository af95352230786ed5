/*
 * Runs the two network calls behind adding a gearbox: looking up a product by material code and
 * serial number, and sending a user and product id to the attention endpoint. Each call is
 * composed with RxSchedulers.io_main and registered through addDisposable. Each one posts state
 * "1" when there is no network, "4" after a 200 code and "2" otherwise. The lookup hands its
 * result to the caller's NetCallBack, while the attention call publishes on the LiveDataBus
 * channel keyed by EVENT_KEY_ATTENTION, so observers must subscribe with that key.
 */
package com.zf.windpower.core.data.source;

import com.google.gson.Gson;
import com.lorvinix.http.rx.RxSchedulers;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.pojo.user.ProductAndAttentionVo;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 描述:新增齿轮箱资源处理类
 */
public class AddGearBoxRepository extends BaseRepository {
    /**
     * Static bus keys shared by every instance. They stay null until the first repository is
     * constructed, so nothing may read them before then.
     */
    public static String EVENT_KEY_PRODUCT_INFO = null;
    public static String EVENT_KEY_ATTENTION = null;

    public AddGearBoxRepository() {
        // Both keys are assigned together, on first construction only. Later instances reuse them,
        // so observers registered on an earlier key keep matching.
        if (EVENT_KEY_PRODUCT_INFO == null) {
            EVENT_KEY_PRODUCT_INFO = StringUtil.getEventKey();
            EVENT_KEY_ATTENTION = StringUtil.getEventKey();
        }
    }

    /**
     * Sends both codes as a map. On code 200 the caller receives the response; otherwise a toast
     * shows the server message and onError receives the code and message.
     */
    public void productAndAttention(String materialCode, String seriesNumber, final NetCallBack<ProductAndAttentionVo> netCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("materialCode", materialCode);
        map.put("seriesNumber", seriesNumber);
        addDisposable(
                apiService.productAndAttention(map)
                        .compose(RxSchedulers.io_main())
                        .subscribeWith(new RxSubscriber<ProductAndAttentionVo>() {
                            @Override
                            protected void onNoNetWork() {
                                postState("1");
                            }

                            @Override
                            public void onSuccess(ProductAndAttentionVo productAndAttentionVo) {
                                if (productAndAttentionVo.code == BaseVo.SUC_CODE) {
                                    netCallBack.onSuccess(productAndAttentionVo);
                                    postState("4");
                                } else {
                                    ToastUtils.showToast(productAndAttentionVo.message);
                                    netCallBack.onError(productAndAttentionVo.code, productAndAttentionVo.message);
                                    postState("2");
                                }
                            }

                            @Override
                            public void onFailure(String msg, int code) {
                                // A transport failure also reaches the callback's onError, right
                                // after state "2" is posted.
                                postState("2");
                                netCallBack.onError(code, msg);
                            }
                        })
        );
    }

    /**
     * Only a result with code 200 reaches bus observers. Other codes only toast the message, and a
     * transport failure posts "2" with no toast, so observers see nothing in either case.
     */
    public void attention(String appUserId, String productId) {
        Map map = new HashMap<>();
        map.put("appUserId", appUserId);
        map.put("productId", productId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        addDisposable(
                apiService.productAttention(body)
                        .compose(RxSchedulers.io_main())
                        .subscribeWith(new RxSubscriber<CommonVo>() {
                            @Override
                            protected void onNoNetWork() {
                                postState("1");
                            }

                            @Override
                            public void onSuccess(CommonVo commonVo) {
                                if (commonVo.code == BaseVo.SUC_CODE) {
                                    LiveDataBus.get().with(EVENT_KEY_ATTENTION).postValue(commonVo);
                                    postState("4");
                                } else {
                                    ToastUtils.showToast(commonVo.message);
                                    postState("2");
                                }
                            }

                            @Override
                            public void onFailure(String msg, int code) {
                                postState("2");
                            }
                        })
        );
    }
}
