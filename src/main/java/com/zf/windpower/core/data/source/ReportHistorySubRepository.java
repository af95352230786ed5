/*
 * Loads paged repair history filtered by status, and the detail of one repair by id. Each 200
 * result goes to the caller's callback, followed by postState("4"). A non-200 code toasts the
 * server message and posts "2". A transport failure posts "2" and no network posts "1", and
 * neither reaches the callback. The event key is created on first construction but is not used by
 * these methods.
 */
package com.zf.windpower.core.data.source;

import com.lorvinix.http.rx.RxSchedulers;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.report.ReportDetailVo;
import com.zf.windpower.core.data.pojo.report.ReportHistoryListVo;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ReportHistorySubRepository extends BaseRepository {

    /**
     * Lazily set once per class by the instance initializer below and shared by every instance.
     */
    public static String EVENT_PRODUCT_FOCUS_LIST;

    {
        if (EVENT_PRODUCT_FOCUS_LIST == null) {
            EVENT_PRODUCT_FOCUS_LIST = StringUtil.getEventKey();
        }
    }

    /**
     * offset and limit are sent as strings, so 0 and 20 become "0" and "20". status passes through
     * as given.
     */
    public void repairHistory(int offset, int limit, String status, NetCallBack<ReportHistoryListVo> netCallBack) {
        Map<String, String> param = new HashMap<>();
        param.put("offset", offset + "");
        param.put("limit", limit + "");
        param.put("status", status);
        Disposable disposable = apiService.repairHistory(param).compose(RxSchedulers.<ReportHistoryListVo>io_main()).subscribeWith(new RxSubscriber<ReportHistoryListVo>() {
            @Override
            public void onSuccess(ReportHistoryListVo reportHistoryListVo) {
                if (reportHistoryListVo.code == BaseVo.SUC_CODE) {
                    netCallBack.onSuccess(reportHistoryListVo);
                    postState("4");
                } else {
                    ToastUtils.showToast(reportHistoryListVo.message);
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
        });
        // Registered so it is tracked with the repository's other subscriptions.
        addDisposable(disposable);
    }

    /**
     * id is passed directly as the request argument, and the detail is delivered only on a body
     * code of 200.
     */
    public void repairDetail(String id, NetCallBack<ReportDetailVo> netCallBack) {
        addDisposable(apiService.repairDetail(id).compose(RxSchedulers.<ReportDetailVo>io_main()).subscribeWith(new RxSubscriber<ReportDetailVo>() {
            @Override
            protected void onNoNetWork() {
                postState("1");
            }

            @Override
            public void onSuccess(ReportDetailVo reportDetailVo) {
                // Same code check as repairHistory: the callback runs first, then state "4".
                if (reportDetailVo.code == BaseVo.SUC_CODE) {
                    netCallBack.onSuccess(reportDetailVo);
                    postState("4");
                } else {
                    ToastUtils.showToast(reportDetailVo.message);
                    postState("2");
                }
            }

            @Override
            public void onFailure(String msg, int statusCode) {
                postState("2");
            }
        }));
    }
}
