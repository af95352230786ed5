/*
 * Loads the question list and broadcasts it on the LiveDataBus under EVENT_KEY_QUESTION_LIST
 * instead of returning it. getQuestions takes no arguments and subscribes to apiService.questions.
 * It reports outcomes through postState: "1" when onNoNetWork fires, "4" after a 200 reply has
 * been posted, and "2" on any other code or on failure.
 */
package com.zf.windpower.core.data.source;

import com.lorvinix.http.rx.RxSchedulers;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.support.QuestionListVo;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.ToastUtils;

/**
 * 获取问题列表
 *
 */
public class OnlineSupportRepository extends BaseRepository {

    /**
     * Shared static key. It is a distinct field from ProductRepository.EVENT_KEY_QUESTION_LIST,
     * although the two are named alike.
     */
    public static String EVENT_KEY_QUESTION_LIST;


    public OnlineSupportRepository() {
        if (EVENT_KEY_QUESTION_LIST == null) {
            EVENT_KEY_QUESTION_LIST = StringUtil.getEventKey();
        }
    }

    /**
     * 获取问题列表
     */
    public void getQuestions() {
        addDisposable(apiService.questions()
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<QuestionListVo>() {

                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    @Override
                    public void onSuccess(QuestionListVo res) {
                        // Observers receive nothing for non-200 replies; only the toast shows the
                        // server message.
                        if (res.code == BaseVo.SUC_CODE) {
                            //通知
                            LiveDataBus.get().with(EVENT_KEY_QUESTION_LIST).postValue(res);
                            postState("4");
                        } else {
                            ToastUtils.showToast(res.message);
                            postState("2");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        postState("2");
                    }
                }));
    }

}
