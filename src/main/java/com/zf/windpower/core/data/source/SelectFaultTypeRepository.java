/*
 * Fetches the list of fault types and passes it to the callback when the body code is 200, then
 * posts "4". Other codes toast the server message and post "2", transport failures go to the
 * callback's onError and post "2", and no network posts "1".
 */
package com.zf.windpower.core.data.source;

import com.lorvinix.http.rx.RxSchedulers;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.report.FaultTypeListVo;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.ToastUtils;

public class SelectFaultTypeRepository extends BaseRepository {

    /**
     * Takes no parameters. A 200 result and a transport failure reach the callback; a caller
     * watches postState to see the other failures.
     */
    public void getFaultTypeList(NetCallBack<FaultTypeListVo> netCallBack) {
        addDisposable(apiService.getFaultTypeList().compose(RxSchedulers.<FaultTypeListVo>io_main()).subscribeWith(new RxSubscriber<FaultTypeListVo>() {
            @Override
            public void onSuccess(FaultTypeListVo faultTypeListVo) {
                // The callback receives the whole FaultTypeListVo before state "4" is posted.
                if (faultTypeListVo.code == BaseVo.SUC_CODE) {
                    netCallBack.onSuccess(faultTypeListVo);
                    postState("4");
                } else {
                    ToastUtils.showToast(faultTypeListVo.message);
                    postState("2");
                }
            }

            @Override
            protected void onNoNetWork() {
                postState("1");
            }

            @Override
            public void onFailure(String msg, int statusCode) {
                netCallBack.onError(statusCode, msg);
                postState("2");
            }
        }));
    }
}
