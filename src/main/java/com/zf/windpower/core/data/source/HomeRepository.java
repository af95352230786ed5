/*
 * Fetches the home screen data: the banner list, a page of news, the app version check and a
 * single news item's detail. Each method builds its parameters, runs the request through the
 * io_main transformer and registers the Disposable with addDisposable. A response counts as
 * successful only when its body code is 200; then it goes to the caller's NetCallBack and "4" is
 * posted. Otherwise the server message is toasted and "2" is posted. A failed call posts "2", and
 * the no-network hook posts "1"; neither reaches the callback.
 */
package com.zf.windpower.core.data.source;

import com.lorvinix.http.rx.RxSchedulers;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.AppVersion;
import com.zf.windpower.core.data.pojo.home.BannerListVo;
import com.zf.windpower.core.data.pojo.home.NewsDetailVo;
import com.zf.windpower.core.data.pojo.home.NewsListVo;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class HomeRepository extends BaseRepository {

    /**
     * Static and shared by all instances; set once by the first constructor.
     */
    public static String EVENT_KEY_HOME;

    public HomeRepository() {
        // Keeps any key already assigned, so repeated construction does not change it.
        if (null == EVENT_KEY_HOME) EVENT_KEY_HOME = StringUtil.getEventKey();
    }

    /**
     * Takes no parameters; the banner list comes whole from apiService.banners.
     */
    public void getBanners(final NetCallBack<BannerListVo> netCallBack) {
        Disposable disposable = apiService.banners().compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<BannerListVo>() {
                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    /**
                     * 返回结果
                     *
                     * @param bannerListVo
                     */
                    @Override
                    public void onSuccess(BannerListVo bannerListVo) {
                        // The callback runs before "4" is posted, so the data is delivered before
                        // observers see the success state.
                        if (bannerListVo.code == BaseVo.SUC_CODE) {
                            netCallBack.onSuccess(bannerListVo);
                            postState("4");
                        } else {
                            ToastUtils.showToast(bannerListVo.message);
                            postState("2");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postState("2");
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Paging is by offset and count; both ints are turned into strings for the query map, e.g.
     * offset 20 and limit 10 become "20" and "10". Negative values are passed on as they are.
     */
    public void getNews(int offset, int limit,final NetCallBack<NewsListVo> netCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", offset + "");
        params.put("limit", limit + "");
        Disposable disposable = apiService.news(params).compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<NewsListVo>() {
                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    /**
                     * 返回结果
                     *
                     * @param newsList
                     */
                    @Override
                    public void onSuccess(NewsListVo newsList) {
                        // A non-200 page is not handed to the caller, so a list keeps whatever it
                        // showed before and only the toast and "2" state signal the problem.
                        if (newsList.code == BaseVo.SUC_CODE) {
                            netCallBack.onSuccess(newsList);
                            postState("4");
                        } else {
                            ToastUtils.showToast(newsList.message);
                            postState("2");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postState("2");
                    }
                });
        addDisposable(disposable);
    }

    /**
     * The client version and platform are sent as a string map under the keys "clientVersion" and
     * "plantform", spelled exactly as the request expects.
     */
    public void getAppVersion(String clientVersion,String plantform, final NetCallBack<AppVersion> netCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("clientVersion", clientVersion);
        params.put("plantform", plantform);
        Disposable disposable = apiService.appVersion(params).compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<AppVersion>() {
                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    /**
                     * 返回结果
                     *
                     * @param appVersion
                     */
                    @Override
                    public void onSuccess(AppVersion appVersion) {
                        // Only a 200 body reaches the caller; any other code shows its message as
                        // a toast and posts "2".
                        if (appVersion.code == BaseVo.SUC_CODE) {
                            netCallBack.onSuccess(appVersion);
                            postState("4");
                        } else {
                            ToastUtils.showToast(appVersion.message);
                            postState("2");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postState("2");
                    }
                });
        addDisposable(disposable);
    }

    /**
     * The news id is passed directly to apiService.newsDetail, with no map or JSON body.
     */
    public void getNewsDetail(String newsId,final NetCallBack<NewsDetailVo> netCallBack) {
        Disposable disposable = apiService.newsDetail(newsId).compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<NewsDetailVo>() {
                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    /**
                     * 返回结果
                     *
                     * @param detailVo
                     */
                    @Override
                    public void onSuccess(NewsDetailVo detailVo) {
                        if (detailVo.code == BaseVo.SUC_CODE) {
                            netCallBack.onSuccess(detailVo);
                            postState("4");
                        } else {
                            ToastUtils.showToast(detailVo.message);
                            postState("2");
                        }
                    }

                    // A failed call leaves the caller's callback uncalled; only the "2" state
                    // reports it.
                    @Override
                    public void onFailure(String msg, int code) {
                        postState("2");
                    }
                });
        addDisposable(disposable);
    }

}
