/*
 * The base of every repository: the process-wide ApiService, the requests it started (disposed
 * together when its view model is cleared) and its state channel. postState posts "1" (no
 * network), "2" (failed) or "4" (done) on the repository's own LiveDataBus key, which the screen
 * owning its view model observes to end the loading overlay.
 */
package com.zf.windpower.core.data;

import com.lorvinix.http.HttpHelper;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.network.ApiService;
import com.zf.windpower.util.StringUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseRepository {
    protected ApiService apiService = HttpHelper.getApiService();

    public final String stateEventKey = StringUtil.getEventKey();

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    protected void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void unDisposable() {
        compositeDisposable.clear();
    }

    protected void postState(String state) {
        LiveDataBus.get().with(stateEventKey).postValue(state);
    }
}
