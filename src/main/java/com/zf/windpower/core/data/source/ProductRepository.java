/*
 * Handles product lookups by material code and series number, following and unfollowing a product,
 * and fetching the manual list. All results return through a caller-supplied NetCallBack. Each
 * method builds its request, subscribes through the io_main transformer and registers the
 * subscription with addDisposable. productAndAttention and productInfo pass their parameters as a
 * Map and report both non-200 replies and transport failures to netCallBack.onError. attention,
 * delAttention and productManualVo only ever call onSuccess; in every other case they just toast
 * or post state "2".
 */
package com.zf.windpower.core.data.source;

import com.google.gson.Gson;
import com.lorvinix.http.rx.RxSchedulers;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.pojo.support.ManualVo;
import com.zf.windpower.core.data.pojo.user.ProductAndAttentionVo;
import com.zf.windpower.core.data.pojo.user.ProductInfoVo;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 产品查询、关注及说明书
 *
 */
public class ProductRepository extends BaseRepository {

    /**
     * Static key assigned on the first construction. It is a separate field from
     * OnlineSupportRepository's key of the same name.
     */
    public static String EVENT_KEY_QUESTION_LIST;


    public ProductRepository() {
        if (EVENT_KEY_QUESTION_LIST == null) {
            EVENT_KEY_QUESTION_LIST = StringUtil.getEventKey();
        }
    }

    /**
     * 根据物料码、序列号 查询产品是否 已关注
     *
     * @param materialCode 物料码
     * @param seriesNumber 序列号
     */
    public void productAndAttention(String materialCode, String seriesNumber, NetCallBack<ProductAndAttentionVo> netCallBack) {

        // A Map holding materialCode and seriesNumber; this map is what
        // apiService.productAndAttention receives.
        Map<String, String> params = new HashMap<>();
        params.put("materialCode", materialCode);
        params.put("seriesNumber", seriesNumber);

        addDisposable(apiService.productAndAttention(params)
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<ProductAndAttentionVo>() {

                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    @Override
                    public void onSuccess(ProductAndAttentionVo res) {
                        // On 200 the caller gets onSuccess before state "4". Any other code gets
                        // onError with the server's values: for example, a reply with code 500 and
                        // message "not found" toasts "not found", then calls onError(500, "not
                        // found"), then posts "2".
                        if (res.code == BaseVo.SUC_CODE) {
                            netCallBack.onSuccess(res);
                            postState("4");
                        } else {
                            ToastUtils.showToast(res.message);
                            netCallBack.onError(res.code, res.message);
                            postState("2");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // A transport failure posts "2" first, then forwards the subscriber's code
                        // and msg to onError. The no-network path calls neither callback method.
                        postState("2");
                        netCallBack.onError(code, msg);
                    }
                }));
    }

    /**
     * 扫一扫，获取产品信息
     *
     * @param materialCode 物料码
     * @param seriesNumber 序列号
     */
    public void productInfo(String materialCode, String seriesNumber, NetCallBack<ProductInfoVo> netCallBack) {

        // Uses the same Map parameters as productAndAttention, passed directly to
        // apiService.productInfo.
        Map<String, String> params = new HashMap<>();
        params.put("materialCode", materialCode);
        params.put("seriesNumber", seriesNumber);

        addDisposable(apiService.productInfo(params)
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<ProductInfoVo>() {

                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    @Override
                    public void onSuccess(ProductInfoVo res) {
                        // Mirrors productAndAttention: onSuccess on 200, onError with res.code and
                        // res.message otherwise, and onError from onFailure as well.
                        if (res.code == BaseVo.SUC_CODE) {
                            netCallBack.onSuccess(res);
                            postState("4");
                        } else {
                            ToastUtils.showToast(res.message);
                            netCallBack.onError(res.code, res.message);
                            postState("2");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postState("2");
                        netCallBack.onError(code, msg);
                    }
                }));
    }

    /**
     * 关注产品
     *
     * @param appUserId 用户ID
     * @param productId 产品ID
     */
    public void attention(String appUserId, String productId, NetCallBack<CommonVo> netCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("appUserId", appUserId);
        params.put("productId", productId);
        // For attention("u1", "p9"), the JSON body holds appUserId "u1" and productId "p9", sent
        // as application/json in UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        addDisposable(apiService.productAttention(body)
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<CommonVo>() {

                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    @Override
                    public void onSuccess(CommonVo res) {
                        // Only a 200 reply reaches the caller. Non-200 replies and failures never
                        // call netCallBack, so a screen waiting on it learns of them only through
                        // the posted state.
                        if (res.code == BaseVo.SUC_CODE) {
                            netCallBack.onSuccess(res);
                            postState("4");
                        } else {
                            ToastUtils.showToast(res.message);
                            postState("2");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postState("2");
                    }
                }));
    }

    /**
     * 取消关注产品
     *
     * @param productId 关注ID
     */
    public void delAttention(String productId, NetCallBack<CommonVo> netCallBack) {

        // The only parameter is productId, passed as a Map to apiService.delProductAttention.
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);

        addDisposable(apiService.delProductAttention(params)
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<CommonVo>() {

                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    @Override
                    public void onSuccess(CommonVo res) {
                        // As in attention, netCallBack hears only of success; a non-200 reply just
                        // toasts and posts "2".
                        if (res.code == BaseVo.SUC_CODE) {
                            netCallBack.onSuccess(res);
                            postState("4");
                        } else {
                            ToastUtils.showToast(res.message);
                            postState("2");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postState("2");
                    }
                }));
    }

    /**
     * 产品说明书列表
     */
    public void productManualVo(NetCallBack<ManualVo> netCallBack) {
        // Takes no parameters. The full manual list arrives in one ManualVo through onSuccess on a
        // 200 reply, and there is no onError path.
        addDisposable(apiService.getManual()
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<ManualVo>() {

                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    @Override
                    public void onSuccess(ManualVo res) {
                        if (res.code == BaseVo.SUC_CODE) {
                            netCallBack.onSuccess(res);
                            postState("4");
                        } else {
                            ToastUtils.showToast(res.message);
                            postState("2");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postState("2");
                    }
                }));
    }

}
