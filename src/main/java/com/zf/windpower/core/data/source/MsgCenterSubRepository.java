/*
 * Serves messages of one type from the local database that MsgCenterRepository.insertDb fills,
 * without making any network request.
 */
package com.zf.windpower.core.data.source;

import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.dao.AppDatabaseManager;
import com.zf.windpower.dao.entity.Msg;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.StringUtil;

import java.util.List;

/**
 * 获取消息列表 子页面
 *
 */
public class MsgCenterSubRepository extends BaseRepository {

    public static String EVENT_MSG_LIST;


    public MsgCenterSubRepository() {
        if (EVENT_MSG_LIST == null) {
            EVENT_MSG_LIST = StringUtil.getEventKey();
        }
    }


    /**
     * 获取消息列表
     */
    public void getMsgListFromLocal(String msgType, NetCallBack<List<Msg>> netCallBack) {
        // The callback runs synchronously on the calling thread with whatever findByType returns,
        // and no postState call is made.
        netCallBack.onSuccess(AppDatabaseManager.getInstance().msgDao().findByType(msgType));
    }
}
