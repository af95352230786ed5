/*
 * Loads one page of question history for a status and hands it to the caller's callback. Failures
 * never reach the callback. A non-200 code toasts the server message and posts "2", a transport
 * failure posts "2", and no network posts "1". A caller that waits only on the callback therefore
 * hears nothing when a request fails.
 */
package com.zf.windpower.core.data.source;

import com.lorvinix.http.rx.RxSchedulers;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.support.QuestionHistoryListVo;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class QuestionHistorySubRepository extends BaseRepository {

    /**
     * Generated once, on first construction, and shared by all instances. No method in this class
     * posts to it.
     */
    public static String EVENT_PRODUCT_FOCUS_LIST;

    {
        if (EVENT_PRODUCT_FOCUS_LIST == null) {
            EVENT_PRODUCT_FOCUS_LIST = StringUtil.getEventKey();
        }
    }

    /**
     * offset and limit go into the query map as decimal strings, so offset 20 and limit 10 are
     * sent as "20" and "10". status is passed unchanged.
     */
    public void questionHistoryList(int offset, int limit, String status, NetCallBack<QuestionHistoryListVo> netCallBack) {
        Map<String, String> param = new HashMap<>();
        param.put("offset", offset + "");
        param.put("limit", limit + "");
        param.put("status", status);
        Disposable disposable = apiService.questionsHistory(param).compose(RxSchedulers.<QuestionHistoryListVo>io_main()).subscribeWith(new RxSubscriber<QuestionHistoryListVo>() {
            @Override
            public void onSuccess(QuestionHistoryListVo questionHistoryListVo) {
                if (questionHistoryListVo.code == BaseVo.SUC_CODE) {
                    // Success forwards the result without posting any state, unlike the two error
                    // paths.
                    netCallBack.onSuccess(questionHistoryListVo);
                } else {
                    ToastUtils.showToast(questionHistoryListVo.message);
                    postState("2");
                }
            }

            @Override
            protected void onNoNetWork() {
                postState("1");
            }

            @Override
            public void onFailure(String msg, int statusCode) {
                postState("2");
            }
        });
        // Tracked with the repository's other subscriptions through addDisposable.
        addDisposable(disposable);
    }
}
