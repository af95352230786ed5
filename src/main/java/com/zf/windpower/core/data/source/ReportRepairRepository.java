/*
 * Submits a Repair as a JSON body. On a body code of 200 it publishes the CommonVo on the
 * EVENT_KEY_REPORT bus channel and posts "4". Callers learn of success only by observing that
 * channel. Other codes toast the server message and post "2", transport failures post "2", and no
 * network posts "1".
 */
package com.zf.windpower.core.data.source;

import com.google.gson.Gson;
import com.lorvinix.http.rx.RxSchedulers;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.pojo.report.Repair;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.ToastUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ReportRepairRepository extends BaseRepository {

    /**
     * Set by the instance initializer when the first instance is built, and shared by all
     * instances after that.
     */
    public static String EVENT_KEY_REPORT;

    {
        if (EVENT_KEY_REPORT == null) {
            EVENT_KEY_REPORT = StringUtil.getEventKey();
        }
    }

    public void repair(Repair repair) {
        // Gson serializes every field of the given Repair into the body, so the field names of
        // Repair become the JSON keys.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(repair));
        addDisposable(apiService.repair(body).compose(RxSchedulers.<CommonVo>io_main()).subscribeWith(new RxSubscriber<CommonVo>() {
            @Override
            public void onSuccess(CommonVo commonVo) {
                if (commonVo.code == BaseVo.SUC_CODE) {
                    // The CommonVo is posted before postState("4"), so channel observers and state
                    // observers are notified in that order.
                    LiveDataBus.get().with(EVENT_KEY_REPORT).postValue(commonVo);
                    postState("4");
                } else {
                    ToastUtils.showToast(commonVo.message);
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
            }
        }));
    }
}
