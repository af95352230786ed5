/*
 * Looks up a product and its attention state by material code and serial number. Unlike most
 * repositories here, it tells the callback about failures as well. A non-200 body code calls
 * onError with that code and the server message. A transport failure calls onError with the HTTP
 * status code. No network only posts "1" and calls neither callback method.
 */
package com.zf.windpower.core.data.source;

import com.lorvinix.http.rx.RxSchedulers;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.user.ProductAndAttentionVo;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ScanCodeRepository extends BaseRepository {

    /**
     * The two codes are put into a string map, and that map is the request argument.
     */
    public void productAndAttention(String materialCode, String seriesNumber, NetCallBack<ProductAndAttentionVo> netCallBack) {
        Map<String, String> param = new HashMap<>();
        param.put("materialCode", materialCode);
        param.put("seriesNumber", seriesNumber);

        Disposable disposable = apiService.productAndAttention(param).compose(RxSchedulers.<ProductAndAttentionVo>io_main()).subscribeWith(new RxSubscriber<ProductAndAttentionVo>() {
            @Override
            public void onSuccess(ProductAndAttentionVo productAndAttentionVo) {
                // On success the callback receives the whole response before state "4" is posted.
                if (productAndAttentionVo.code == BaseVo.SUC_CODE) {
                    netCallBack.onSuccess(productAndAttentionVo);
                    postState("4");
                } else {
                    ToastUtils.showToast(productAndAttentionVo.message);
                    // Order here is toast, then onError, then state "2".
                    netCallBack.onError(productAndAttentionVo.code, productAndAttentionVo.message);
                    postState("2");
                }
            }

            @Override
            protected void onNoNetWork() {
                postState("1");
            }

            @Override
            public void onFailure(String msg, int statusCode) {
                postState("2");
                // Here state "2" is posted before onError, the reverse of the non-200 branch.
                netCallBack.onError(statusCode, msg);
            }
        });
        addDisposable(disposable);
    }
}
