package com.zf.windpower.core.data.source;

import com.google.gson.Gson;
import com.lorvinix.http.rx.RxSchedulers;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.pojo.user.ProductInfoVo;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Holds three product calls: fetching product details by material code and serial number, adding a
 * follow for a user on a product, and removing a follow. Each builds its parameters, subscribes
 * through the io_main transformer and hands the Disposable to addDisposable. Every response body
 * is checked for code 200; a 200 body is passed to the caller's NetCallBack, as is a failed follow
 * or removal call, to its onError. In all three, "1"
 * comes from the no-network hook, "2" covers both a non-200 body and a failed call, and "4"
 * follows success.
 */
public class H5JSRepository extends BaseRepository {
    /**
     * The two values go to apiService.productInfo as a plain string map rather than a JSON body;
     * null arguments are put into the map unchanged.
     */
    public void productInfo(String materialCode, String seriesNumber, final NetCallBack<ProductInfoVo> netCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("materialCode", materialCode);
        params.put("seriesNumber", seriesNumber);
        Disposable disposable = apiService.productInfo(params).compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<ProductInfoVo>() {
                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    @Override
                    public void onSuccess(ProductInfoVo productInfoVo) {
                        // The caller's onSuccess runs before "4" is posted, so state observers see
                        // the success only after the caller already has the ProductInfoVo.
                        if (productInfoVo.code == BaseVo.SUC_CODE) {
                            netCallBack.onSuccess(productInfoVo);
                            postState("4");
                        } else {
                            ToastUtils.showToast(productInfoVo.message);
                            postState("2");
                        }
                    }

                    // A failed call only posts "2"; the callback is not told, so the caller learns
                    // of the failure only through the posted state.
                    @Override
                    public void onFailure(String msg, int code) {
                        postState("2");
                    }
                });
        addDisposable(disposable);
    }

    /**
     * The user and product ids are serialized together into a JSON body, e.g.
     * {"appUserId":"…","productId":"…"}.
     */
    public void attention(String appUserId,String productId, final NetCallBack<CommonVo> netCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("appUserId", appUserId);
        params.put("productId", productId);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(params));

        Disposable disposable = apiService.productAttention(requestBody).compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<CommonVo>() {
                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    /**
                     * 返回结果
                     *
                     * @param commonVo
                     */
                    @Override
                    public void onSuccess(CommonVo commonVo) {
                        // A 200 body goes to the caller before "4" is posted.
                        if (commonVo.code == BaseVo.SUC_CODE) {
                            netCallBack.onSuccess(commonVo);
                            postState("4");
                        } else {
                            ToastUtils.showToast(commonVo.message);
                            postState("2");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        netCallBack.onError(code, msg);
                        postState("2");
                    }
                });
        addDisposable(disposable);
    }


    /**
     * Takes only the product id; no user id is sent with the removal.
     */
    public void delAttention(String productId, final NetCallBack<CommonVo> netCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);

        // The request is made with the single-entry productId map.
        Disposable disposable = apiService.delProductAttention(params).compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<CommonVo>() {
                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    /**
                     * 返回结果
                     *
                     * @param commonVo
                     */
                    @Override
                    public void onSuccess(CommonVo commonVo) {
                        // Same outcome rule as the follow call: code 200 reaches the caller and
                        // posts "4", any other code toasts the message and posts "2".
                        if (commonVo.code == BaseVo.SUC_CODE) {
                            netCallBack.onSuccess(commonVo);
                            postState("4");
                        } else {
                            ToastUtils.showToast(commonVo.message);
                            postState("2");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        netCallBack.onError(code, msg);
                        postState("2");
                    }
                });
        addDisposable(disposable);
    }
}
