/*
 * Loads a paged service history list, and a single service detail by serNo, and returns each
 * through the caller's NetCallBack. Both requests share the same error path: no network posts "1",
 * and a failure or a non-200 code posts "2". The callback is not told of these errors.
 */
package com.zf.windpower.core.data.source;

import com.lorvinix.http.rx.RxSchedulers;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.support.SerDetailVo;
import com.zf.windpower.core.data.pojo.support.SerHistoryListVo;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class SupportHistorySubRepository extends BaseRepository {

    /**
     * Null until the first instance is constructed, then shared by all instances.
     */
    public static String EVENT_SUPPORT_HISTORY_LIST;

    public SupportHistorySubRepository() {
        if (EVENT_SUPPORT_HISTORY_LIST == null) {
            EVENT_SUPPORT_HISTORY_LIST = StringUtil.getEventKey();
        }
    }

    /**
     * Builds the query parameters as strings, so offset 20 and limit 10 become "20" and "10".
     * status is put as given, so a null status is stored as a null map value.
     */
    public void historyList(int offset, int limit, String status, NetCallBack<SerHistoryListVo> netCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", offset + "");
        map.put("limit", limit + "");
        map.put("status", status);
        addDisposable(apiService.serHistoryList(map)
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<SerHistoryListVo>() {
                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    @Override
                    public void onSuccess(SerHistoryListVo serHistoryListVo) {
                        // A 200 result goes to netCallBack only; unlike serDetail, no "4" state is
                        // posted here.
                        if (serHistoryListVo.code == BaseVo.SUC_CODE) {
                            netCallBack.onSuccess(serHistoryListVo);
                        } else {
                            ToastUtils.showToast(serHistoryListVo.message);
                            postState("2");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // Network or server failures only post "2"; msg and code are dropped.
                        postState("2");
                    }
                }));
    }

    /**
     * serNo is passed straight to apiService.serDetail; a 200 response reaches netCallBack and
     * then posts "4".
     */
    public void serDetail(String serNo, NetCallBack<SerDetailVo> netCallBack) {
        addDisposable(apiService.serDetail(serNo)
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<SerDetailVo>() {
                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    @Override
                    public void onSuccess(SerDetailVo serDetailVo) {
                        if (serDetailVo.code == BaseVo.SUC_CODE) {
                            netCallBack.onSuccess(serDetailVo);
                            postState("4");
                        } else {
                            ToastUtils.showToast(serDetailVo.message);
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
