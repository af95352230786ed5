/*
 * Saves edited user profile data and reloads the user profile, reporting each on its own
 * LiveDataBus key. appUser serializes a UserData with Gson and posts the CommonVo under
 * EVENT_KEY_USER_MODIFY. getUserInfo posts the UserInfoVo under EVENT_KEY_USER_INFO. Both follow
 * the same rule: 200 posts to the bus and then state "4", other codes toast res.message and post
 * "2", failures post "2", and no network posts "1".
 */
package com.zf.windpower.core.data.source;

import com.google.gson.Gson;
import com.lorvinix.http.rx.RxSchedulers;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.pojo.user.UserData;
import com.zf.windpower.core.data.pojo.user.UserInfoVo;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.ToastUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 修改保存用户资料,获取用户信息
 *
 */
public class PersonalDataRepository extends BaseRepository {

    public static String EVENT_KEY_USER_MODIFY;
    /**
     * This is a separate static field from MineRepository.EVENT_KEY_USER_INFO, so observers must
     * use this class's field to follow posts made here.
     */
    public static String EVENT_KEY_USER_INFO;


    public PersonalDataRepository() {
        // Each key has its own null check, so each is assigned independently the first time it is
        // found null.
        if (EVENT_KEY_USER_MODIFY == null) {
            EVENT_KEY_USER_MODIFY = StringUtil.getEventKey();
        }
        if (EVENT_KEY_USER_INFO == null) {
            EVENT_KEY_USER_INFO = StringUtil.getEventKey();
        }
    }

    /**
     * 修改保存用户资料
     *
     * @param user UserData
     */
    public void appUser(UserData user) {

        // The whole UserData object becomes the JSON body. A plain new Gson() leaves out null
        // fields, so unset values are not sent at all.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(user));

        addDisposable(apiService.appUser(body)
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<CommonVo>() {

                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    @Override
                    public void onSuccess(CommonVo res) {
                        if (res.code == BaseVo.SUC_CODE) {
                            //通知
                            LiveDataBus.get().with(EVENT_KEY_USER_MODIFY).postValue(res);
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
                        // A reloaded profile goes only to the bus and the caller gets no direct
                        // result. A screen must therefore observe EVENT_KEY_USER_INFO after
                        // constructing this repository.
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
