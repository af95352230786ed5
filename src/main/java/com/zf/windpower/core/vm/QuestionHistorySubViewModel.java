/*
 * Fetches one page of question history for a given status, turning the page counter into a record
 * offset before passing the request and callback to the repository.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.pojo.support.QuestionHistoryListVo;
import com.zf.windpower.core.data.source.QuestionHistorySubRepository;
import com.zf.windpower.network.NetCallBack;

public class QuestionHistorySubViewModel extends AbsViewModel<QuestionHistorySubRepository> {

    /**
     * Zero-based page index that getList never changes, so page 2 with limit 25 requests offset
     * 50.
     */
    public int pageNum = 0;
    public int limit = 25;

    public QuestionHistorySubViewModel(Application application) {
        super(application);
    }

    public void getList(String status, NetCallBack<QuestionHistoryListVo> callBack) {
        mRepository.questionHistoryList(pageNum * limit, limit,status,callBack);
    }
}
