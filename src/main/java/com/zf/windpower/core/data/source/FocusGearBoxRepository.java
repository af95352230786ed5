/*
 * Fetches a GearBoxListVo through a request that takes no parameters. When the response code is
 * 200 it publishes the list on the LiveDataBus channel EVENT_PRODUCT_FOCUS_LIST. It posts state
 * "1" for no network, "4" for success and "2" for any other outcome.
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

/**
 * 描述:齿轮箱企业关注资源处理类
 */
public class FocusGearBoxRepository extends BaseRepository {
    /**
     * Created on first construction and kept static, so any screen that subscribes with this key
     * receives every later list.
     */
    public static String EVENT_PRODUCT_FOCUS_LIST = null;

    public FocusGearBoxRepository() {
        if (EVENT_PRODUCT_FOCUS_LIST == null) {
            EVENT_PRODUCT_FOCUS_LIST = StringUtil.getEventKey();
        }
    }

    public void productAttention() {
        addDisposable(
                apiService.productAttention()
                        .compose(RxSchedulers.io_main())
                        .subscribeWith(new RxSubscriber<GearBoxListVo>() {

                            @Override
                            protected void onNoNetWork() {
                                postState("1");
                            }

                            @Override
                            public void onSuccess(GearBoxListVo gearBoxListVo) {
                                if (gearBoxListVo.code == BaseVo.SUC_CODE) {
                                    // Publishes the whole response object, not only its list, so
                                    // observers must read the list from it.
                                    LiveDataBus.get().with(EVENT_PRODUCT_FOCUS_LIST).postValue(gearBoxListVo);
                                    postState("4");
                                } else {
                                    ToastUtils.showToast(gearBoxListVo.message);
                                    postState("2");
                                }
                            }

                            // A failure posts only "2"; no toast or bus message follows, so
                            // observers get nothing new.
                            @Override
                            public void onFailure(String msg, int code) {
                                postState("2");
                            }
                        })
        );
    }
}
