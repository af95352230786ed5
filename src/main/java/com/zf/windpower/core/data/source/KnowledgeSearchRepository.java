package com.zf.windpower.core.data.source;

import com.lorvinix.http.rx.RxSchedulers;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.knowledge.KnowledgeListVo;
import com.zf.windpower.core.data.pojo.support.HotWordListVo;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.network.rx.RxSubscriber;
import com.zf.windpower.util.StringUtil;
import com.zf.windpower.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs keyword searches over the knowledge base and loads the list of hot search words. Search
 * results are posted to LiveDataBus under this class's static event key, while the hot words go
 * straight to the caller's NetCallBack. Both report progress through postState: "1" from the
 * no-network hook, "2" for a non-200 body or a failed call, and "4" after delivery. The key is
 * assigned in the constructor, so observers need an instance created first.
 */
public class KnowledgeSearchRepository extends BaseRepository {

    /**
     * 知识库关键字搜索
     */
    public static String EVENT_KEY_KNOWLEDGE_LIST;

    public KnowledgeSearchRepository() {
        // The null check keeps the first key, so every instance posts search results to the same
        // observers.
        if (null == EVENT_KEY_KNOWLEDGE_LIST) EVENT_KEY_KNOWLEDGE_LIST = StringUtil.getEventKey();
    }

    /**
     * The keyword goes into a single-entry string map for apiService.knowledgeListByKey; a null
     * keyword is put in the map unchanged.
     */
    public void knowledgeList(String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        Disposable disposable = apiService.knowledgeListByKey(params).compose(RxSchedulers.io_main())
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
                        if (knowledgeListVo.code == BaseVo.SUC_CODE) {
                            // Each 200 result replaces the last value on the key, so observers see
                            // only the latest search; other codes toast the message and post
                            // nothing.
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

    /**
     * Hot words go to the callback instead of the event bus, so only the caller that asked
     * receives them.
     */
    public void hotWordList(final NetCallBack<HotWordListVo> netCallBack) {
        Disposable disposable = apiService.topKeyWords().compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<HotWordListVo>() {
                    @Override
                    protected void onNoNetWork() {
                        postState("1");
                    }

                    /**
                     * 返回结果
                     *
                     * @param hotWordListVo
                     */
                    @Override
                    public void onSuccess(HotWordListVo hotWordListVo) {
                        // The callback runs before "4" is posted; a non-200 body shows its message
                        // as a toast and posts "2" without calling back.
                        if (hotWordListVo.code == BaseVo.SUC_CODE) {
                            netCallBack.onSuccess(hotWordListVo);
                            postState("4");
                        } else {
                            ToastUtils.showToast(hotWordListVo.message);
                            postState("2");
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // Failure details are dropped; only "2" is posted.
                        postState("2");
                    }
                });
        addDisposable(disposable);
    }

}
