/*
 * Loads pages of repair history filtered by fault status and fetches a single repair's detail by
 * id, both through the repository with results delivered to the supplied callbacks.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.pojo.report.ReportDetailVo;
import com.zf.windpower.core.data.pojo.report.ReportHistoryListVo;
import com.zf.windpower.core.data.source.ReportHistorySubRepository;
import com.zf.windpower.network.NetCallBack;

public class ReportHistorySubViewModel extends AbsViewModel<ReportHistorySubRepository> {

    /**
     * Zero-based page index; repairHistory sends pageNum * limit as the offset, so page 1 with
     * limit 25 starts at record 25.
     */
    public int pageNum = 0;
    public int limit = 25;

    public ReportHistorySubViewModel(Application application) {
        super(application);
    }

    public void repairHistory(String faultStatus,NetCallBack<ReportHistoryListVo> callBack) {
        mRepository.repairHistory(pageNum * limit, limit,faultStatus,callBack);
    }

    /**
     * Detail lookup uses only the id and ignores the paging fields.
     */
    public void repairDetail(String id,NetCallBack<ReportDetailVo> callBack) {
        mRepository.repairDetail(id,callBack);
    }

}
