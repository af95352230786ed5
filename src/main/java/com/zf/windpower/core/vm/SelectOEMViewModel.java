/*
 * Requests the list of factories through the repository and delivers it to the caller's callback.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.pojo.report.FactoryListVo;
import com.zf.windpower.core.data.source.SelectOEMRepository;
import com.zf.windpower.network.NetCallBack;

public class SelectOEMViewModel extends AbsViewModel<SelectOEMRepository> {
    public SelectOEMViewModel(Application application) {
        super(application);
    }


    /**
     * Passes the request straight through with no filtering or paging.
     */
    public void getFactoryList(NetCallBack<FactoryListVo> callBack) {
        mRepository.getFactoryList(callBack);
    }
}
