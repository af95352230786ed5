/*
 * Fetches the current user's profile from the server and hands it straight to the caller's
 * NetCallBack rather than to the LiveDataBus. getUserInfo subscribes to apiService.userInfo
 * through the io_main transformer, registers the subscription with addDisposable, and reports each
 * outcome through postState.
 */
package com.zf.windpower.core.data.source;

import com.lorvinix.http.rx.RxSchedulers;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.user.UserInfoVo;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.ToastUtils;

/**
 * 主要用于获取用户信息
 *
 */
public class MainRepository extends BaseRepository {

    /**
     * Static, so every instance shares one key; it stays null until the first MainRepository is
     * constructed.
     */
    public static String EVENT_KEY_MY_CUSTOMER_LIST;


    public MainRepository() {
        // Only the first construction takes a key, and later instances keep that same value.
        if (EVENT_KEY_MY_CUSTOMER_LIST == null) {
            EVENT_KEY_MY_CUSTOMER_LIST = StringUtil.getEventKey();
        }
    }

    public void getUserInfo(NetCallBack<UserInfoVo> netCallBack) {
        addDisposable(apiService.userInfo()
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<UserInfoVo>() {

                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    @Override
                    public void onSuccess(UserInfoVo res) {
                        // Only code 200 counts as success, and the callback runs before state "4"
                        // is posted; any other code toasts res.message, posts "2" and never calls
                        // netCallBack.
                        if (res.code == BaseVo.SUC_CODE) {
                            netCallBack.onSuccess(res);
                            postState("4");
                        } else {
                            ToastUtils.showToast(res.message);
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
