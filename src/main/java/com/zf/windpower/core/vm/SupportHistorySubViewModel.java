/*
 * Loads pages of support service history for a status and fetches one service record's detail by
 * id, both through the repository with results in the supplied callbacks.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.pojo.support.SerDetailVo;
import com.zf.windpower.core.data.pojo.support.SerHistoryListVo;
import com.zf.windpower.core.data.source.SupportHistorySubRepository;
import com.zf.windpower.network.NetCallBack;

public class SupportHistorySubViewModel extends AbsViewModel<SupportHistorySubRepository> {

    /**
     * Zero-based page index; getHistoryList sends pageNum * limit as offset, so page 3 with limit
     * 25 starts at 75.
     */
    public int pageNum = 0;
    public int limit = 25;

    public SupportHistorySubViewModel(Application application) {
        super(application);
    }

    public void getHistoryList(String status, NetCallBack<SerHistoryListVo> callBack) {
        mRepository.historyList(pageNum * limit, limit,status,callBack);
    }

    /**
     * Detail fetch uses only the id, not the paging fields.
     */
    public void getSerDetail(String id, NetCallBack<SerDetailVo> callBack) {
        mRepository.serDetail(id,callBack);
    }
}
