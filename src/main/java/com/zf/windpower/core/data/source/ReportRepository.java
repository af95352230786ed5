/*
 * Submits a Repair report as a JSON body and broadcasts the CommonVo reply on this class's
 * EVENT_KEY_REPORT channel when the body code is 200, then posts "4". Other codes toast the server
 * message and post "2". No network posts "1". Nothing is returned to the caller directly.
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

public class ReportRepository extends BaseRepository {

    /**
     * A separate static field from ReportRepairRepository.EVENT_KEY_REPORT, so observers must use
     * the key of the class that submits the report.
     */
    public static String EVENT_KEY_REPORT;

    {
        if (EVENT_KEY_REPORT == null) {
            EVENT_KEY_REPORT = StringUtil.getEventKey();
        }
    }

    public void repair(Repair repair) {
        // The whole Repair object is turned into JSON by Gson, and its field names become the
        // body's keys.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(repair));
        addDisposable(apiService.repair(body).compose(RxSchedulers.<CommonVo>io_main()).subscribeWith(new RxSubscriber<CommonVo>() {
            @Override
            public void onSuccess(CommonVo commonVo) {
                if (commonVo.code == BaseVo.SUC_CODE) {
                    // Only a 200 body code reaches the channel, so observers never see rejected
                    // submissions.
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
