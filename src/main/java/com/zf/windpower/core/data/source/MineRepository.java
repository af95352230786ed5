/*
 * Fetches the user's profile and broadcasts it on the LiveDataBus instead of returning it to a
 * callback. getUserInfo subscribes to apiService.userInfo, and on a 200 reply posts the UserInfoVo
 * under EVENT_KEY_USER_INFO. Observers must read that key only after a MineRepository exists,
 * because the constructor is what assigns it.
 */
package com.zf.windpower.core.data.source;

import com.lorvinix.http.rx.RxSchedulers;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.user.UserInfoVo;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.ToastUtils;

/**
 * 获取用户信息
 *
 */
public class MineRepository extends BaseRepository {

    public static String EVENT_KEY_USER_INFO;


    public MineRepository() {
        // The null check means the key is assigned once, and later instances post on that same
        // channel.
        if (EVENT_KEY_USER_INFO == null) {
            EVENT_KEY_USER_INFO = StringUtil.getEventKey();
        }
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        addDisposable(apiService.userInfo()
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<UserInfoVo>() {

                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    @Override
                    public void onSuccess(UserInfoVo res) {
                        // A non-200 code only toasts res.message and posts state "2"; nothing is
                        // put on the bus.
                        if (res.code == BaseVo.SUC_CODE) {
                            //通知
                            LiveDataBus.get().with(EVENT_KEY_USER_INFO).postValue(res);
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
