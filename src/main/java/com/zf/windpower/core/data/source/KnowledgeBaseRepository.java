package com.zf.windpower.core.data.source;

import com.lorvinix.http.rx.RxSchedulers;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.knowledge.KnowledgeListVo;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.ToastUtils;

import io.reactivex.disposables.Disposable;

/**
 * Loads the full knowledge-base list and publishes it on LiveDataBus under the class's static
 * event key instead of returning it through a callback, so any observer of that key receives each
 * successful result. The key is assigned by the first constructor call, so an instance must exist
 * before observers subscribe. postState receives "1" from the no-network hook, "2" for a non-200
 * body or a failed call, and "4" after publishing.
 */
public class KnowledgeBaseRepository extends BaseRepository {

    /**
     * 知识库列表
     */
    public static String EVENT_KEY_KNOWLEDGE_LIST;

    public KnowledgeBaseRepository() {
        // Only the first construction assigns the key; later instances reuse it, so observers need
        // not resubscribe.
        if (null == EVENT_KEY_KNOWLEDGE_LIST) EVENT_KEY_KNOWLEDGE_LIST = StringUtil.getEventKey();
    }

    /**
     * Takes no parameters and returns nothing; the result reaches callers only through the event
     * key and the posted state.
     */
    public void knowledgeList() {
        Disposable disposable = apiService.knowledgeList().compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<KnowledgeListVo>() {
                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    /**
                     * 返回结果
                     *
                     * @param knowledgeListVo
                     */
                    @Override
                    public void onSuccess(KnowledgeListVo knowledgeListVo) {
                        // Only a body code of 200 is published; other codes toast the message and
                        // publish nothing.
                        if (knowledgeListVo.code == BaseVo.SUC_CODE) {
                            LiveDataBus.get().with(EVENT_KEY_KNOWLEDGE_LIST).postValue(knowledgeListVo);
                            postState("4");
                        } else {
                            ToastUtils.showToast(knowledgeListVo.message);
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
}
