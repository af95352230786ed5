/*
 * Fetches the fault type list through the repository and gives the selection screen a place to
 * keep fault types grouped by level while the user drills down.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.pojo.report.FaultType;
import com.zf.windpower.core.data.pojo.report.FaultTypeListVo;
import com.zf.windpower.core.data.source.SelectFaultTypeRepository;
import com.zf.windpower.network.NetCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectFaultTypeViewModel extends AbsViewModel<SelectFaultTypeRepository> {
    public SelectFaultTypeViewModel(Application application) {
        super(application);
    }

    /**
     * Level the selection is currently showing; defaults to zero and is set only by callers.
     */
    public int currentLevel;

    /**
     * Maps a level number to its fault types, filled by callers; a missing level returns null from
     * get.
     */
    public Map<Integer, List<FaultType>> levelMap = new HashMap<>();

    /**
     * Passes the request straight through; the result arrives in callBack.
     */
    public void getFaultTypeList(NetCallBack<FaultTypeListVo> callBack) {
        mRepository.getFaultTypeList(callBack);
    }
}
