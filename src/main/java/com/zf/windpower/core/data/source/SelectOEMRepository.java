/*
 * Requests the factory list and hands a 200-coded result to the caller's NetCallBack, then posts
 * "4". A transport failure goes to the callback's onError and posts "2"; any other code or no
 * network only posts a state string.
 */
package com.zf.windpower.core.data.source;

import com.lorvinix.http.rx.RxSchedulers;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.report.FactoryListVo;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.ToastUtils;

public class SelectOEMRepository extends BaseRepository {

    public void getFactoryList(NetCallBack<FactoryListVo> netCallBack) {
        addDisposable(apiService.getFactoryList()
                .compose(RxSchedulers.io_main()).subscribeWith(new RxSubscriber<FactoryListVo>() {
                    @Override
                    protected void onNoNetWork() {
                        postState("1");

                    }

                    @Override
                    public void onSuccess(FactoryListVo factoryListVo) {
                        // A non-200 code toasts the server message and posts "2" without calling
                        // netCallBack.
                        if (factoryListVo.code == BaseVo.SUC_CODE) {
                            netCallBack.onSuccess(factoryListVo);
                            postState("4");
                        } else {
                            ToastUtils.showToast(factoryListVo.message);
                            postState("2");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        netCallBack.onError(code, msg);
                        postState("2");
                    }
                }));
    }
}
