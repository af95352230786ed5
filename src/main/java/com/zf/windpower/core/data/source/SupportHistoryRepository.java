/*
 * Makes the same request as SelectGearBoxRepository.productAttention, but sends the result out on
 * its own bus key. Observers of one repository therefore do not receive the other's list. Progress
 * is reported through the postState strings "1", "2" and "4".
 */
package com.zf.windpower.core.data.source;

import com.lorvinix.http.rx.RxSchedulers;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.report.GearBoxListVo;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.ToastUtils;

public class SupportHistoryRepository extends BaseRepository {

    /**
     * Assigned once, by the first constructor call, from StringUtil.getEventKey(). It stays null
     * before that, so observers must subscribe after an instance exists.
     */
    public static String EVENT_PRODUCT_FOCUS_LIST;

    public SupportHistoryRepository() {
        if (EVENT_PRODUCT_FOCUS_LIST == null) {
            EVENT_PRODUCT_FOCUS_LIST = StringUtil.getEventKey();
        }
    }

    public void productAttention() {
        addDisposable(apiService.productAttention()
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<GearBoxListVo>() {
                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    @Override
                    public void onSuccess(GearBoxListVo gearBoxListVo) {
                        // Only a 200 code posts the list to the bus; other codes toast the message
                        // and post "2".
                        if (gearBoxListVo.code == BaseVo.SUC_CODE) {
                            LiveDataBus.get().with(EVENT_PRODUCT_FOCUS_LIST)
                                    .postValue(gearBoxListVo);
                            postState("4");
                        } else {
                            ToastUtils.showToast(gearBoxListVo.message);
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
