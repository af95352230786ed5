/*
 * Fetches the product attention list and broadcasts it on a LiveDataBus channel named by a static
 * event key, reporting progress through postState strings.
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

public class SelectGearBoxRepository extends BaseRepository {

    /**
     * Stays null until the first instance is built; observers must read it after that, and every
     * later instance reuses the same key.
     */
    public static String EVENT_PRODUCT_ATTENTION_LIST;

    public SelectGearBoxRepository() {
        if (EVENT_PRODUCT_ATTENTION_LIST == null) {
            EVENT_PRODUCT_ATTENTION_LIST = StringUtil.getEventKey();
        }
    }

    /**
     * The response reaches listeners only through the bus under EVENT_PRODUCT_ATTENTION_LIST, not
     * through a callback; the subscription is handed to addDisposable.
     */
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
                        // A delivered response can still carry a non-200 code; then its message is
                        // toasted and "2" is posted instead of broadcasting the list.
                        if (gearBoxListVo.code == BaseVo.SUC_CODE) {
                            LiveDataBus.get().with(EVENT_PRODUCT_ATTENTION_LIST).postValue(gearBoxListVo);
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
