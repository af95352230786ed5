/*
 * Forwards a user info request to MainRepository and defines string tag constants for the main
 * screen.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.pojo.user.UserInfoVo;
import com.zf.windpower.core.data.source.MainRepository;
import com.zf.windpower.network.NetCallBack;

public class MainViewModel extends AbsViewModel<MainRepository> {

    public String payType;

    /**
     * HOME_TAG's value "html" differs from its name, so compare against the constant and not the
     * word "home".
     */
    public static final String HOME_TAG = "html";
    public static final String SCAN_TAG = "Scan";
    public static final String SUPPORT_TAG = "support";
    public static final String REPORT_TAG = "report";
    public static final String MINE_TAG = "mine";

    public MainViewModel(Application application) {
        super(application);
    }

    public void getUserInfo(NetCallBack<UserInfoVo> netCallBack){
        mRepository.getUserInfo(netCallBack);
    }

}
