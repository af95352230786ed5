/*
 * Sends a request that changes the fanNumber attached to the to-do item identified by id, then
 * announces the result on the LiveDataBus. modify builds a JSON body and subscribes to
 * apiService.modifyFenCode. On success it posts the CommonVo under EVENT_KEY_MODIFY_FEN_CODE
 * before posting state "4". Observers must listen on that static key, which exists only after the
 * first constructor call.
 */
package com.zf.windpower.core.data.source;

import com.google.gson.Gson;
import com.lorvinix.http.rx.RxSchedulers;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 修改风机编号
 *
 */
public class ModifyFenCodeRepository extends BaseRepository {

    public static String EVENT_KEY_MODIFY_FEN_CODE;


    public ModifyFenCodeRepository() {
        if (EVENT_KEY_MODIFY_FEN_CODE == null) {
            EVENT_KEY_MODIFY_FEN_CODE = StringUtil.getEventKey();
        }
    }


    /**
     * 修改风机编号
     *
     * @param id        待办id
     * @param fanNumber 风机编号
     */
    public void modify(String id, String fanNumber) {
        // For modify("12", "F-03"), Gson turns the map into a JSON object with id "12" and
        // fanNumber "F-03". The key order follows the HashMap, and the object is sent as
        // application/json in UTF-8.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("fanNumber", fanNumber);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));

        addDisposable(apiService.modifyFenCode(body)
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<CommonVo>() {

                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    @Override
                    public void onSuccess(CommonVo res) {
                        // Any code other than 200 is treated as a failure: the server message is
                        // toasted, state "2" is posted and no bus event fires.
                        if (res.code == BaseVo.SUC_CODE) {
                            //通知
                            LiveDataBus.get().with(EVENT_KEY_MODIFY_FEN_CODE).postValue(res);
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
