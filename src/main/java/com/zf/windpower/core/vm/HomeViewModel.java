/*
 * Forwards home screen requests to HomeRepository: the app version check, banners, the news list
 * and news detail. It also keeps the paging state that getNews turns into a request window.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.pojo.AppVersion;
import com.zf.windpower.core.data.pojo.home.BannerListVo;
import com.zf.windpower.core.data.pojo.home.NewsDetailVo;
import com.zf.windpower.core.data.pojo.home.NewsListVo;
import com.zf.windpower.core.data.source.HomeRepository;
import com.zf.windpower.network.NetCallBack;

public class HomeViewModel extends AbsViewModel<HomeRepository> {

    /**
     * Starts false and is not read or changed anywhere in this class.
     */
    public boolean isForceUpdate = false;
    /**
     * Page size and zero-based page index used by getNews. pageNum has to be advanced from outside
     * to fetch later pages.
     */
    public int limit = 25, pageNum = 0;

    public HomeViewModel(Application application) {
        super(application);
    }

    public void getAppVersion(String appVersion, String platform, NetCallBack<AppVersion> callBack){
        mRepository.getAppVersion(appVersion, platform, callBack);
    }

    public void getBanners(NetCallBack<BannerListVo> netCallBack){
        mRepository.getBanners(netCallBack);
    }

    public void getNews(NetCallBack<NewsListVo> netCallBack){
        // Converts the page index into an offset: pageNum 2 with limit 25 asks for 25 items
        // starting at offset 50.
        mRepository.getNews(pageNum * limit, limit, netCallBack);
    }

    public void getNewsDetail(String id, NetCallBack<NewsDetailVo> callBack){
        mRepository.getNewsDetail(id, callBack);
    }

}
