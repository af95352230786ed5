/*
 * Downloads the message list, stores it in the local database, then hands it to the caller.
 * getMsgList writes res.data through insertDb before calling netCallBack.onSuccess. As a result,
 * any msgDao read made from the callback onward, such as the per-type lookup in
 * MsgCenterSubRepository, finds the new messages.
 */
package com.zf.windpower.core.data.source;

import com.lorvinix.http.rx.RxSchedulers;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.user.MsgListVo;
import com.zf.windpower.dao.AppDatabaseManager;
import com.zf.windpower.dao.entity.Msg;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.ToastUtils;

import java.util.List;

/**
 * 获取消息列表
 *
 */
public class MsgCenterRepository extends BaseRepository {

    /**
     * Static key assigned on first construction. It is a separate field from
     * MsgCenterSubRepository.EVENT_MSG_LIST, despite the shared name.
     */
    public static String EVENT_MSG_LIST;


    public MsgCenterRepository() {
        if (EVENT_MSG_LIST == null) {
            EVENT_MSG_LIST = StringUtil.getEventKey();
        }
    }

    /**
     * 获取消息列表
     */
    public void getMsgList(NetCallBack<MsgListVo> netCallBack) {
        addDisposable(apiService.msgList()
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<MsgListVo>() {

                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    @Override
                    public void onSuccess(MsgListVo res) {
                        if (res.code == BaseVo.SUC_CODE) {
                            // Storage comes first, so the caller is only told of success after
                            // insertAll has been called.
                            insertDb(res.data);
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

    /**
     * 将消息列表存入本地数据库
     *
     * @param data 消息列表
     */
    public void insertDb(List<Msg> data) {
        // A null or empty list skips insertAll entirely, so an empty server reply writes nothing
        // and leaves already stored messages as they are.
        if (data != null && data.size() > 0)
            AppDatabaseManager.getInstance().msgDao().insertAll(data);
    }


}
