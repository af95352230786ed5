/*
 * Reads stored chat messages of a given type and asks for an answer to a question, both through
 * QuestionChatRepository, with the results delivered through callbacks.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.pojo.knowledge.SearchHistory;
import com.zf.windpower.core.data.source.QuestionChatRepository;
import com.zf.windpower.dao.entity.QuestionMsg;
import com.zf.windpower.network.NetCallBack;

import java.util.List;

public class QuestionChatViewModel extends AbsViewModel<QuestionChatRepository> {

    /**
     * Not assigned in this class, so it stays null until it is set from outside.
     */
    public SearchHistory searchHistory;

    public QuestionChatViewModel(Application application) {
        super(application);
    }

    public void getMsgListFromLocal(String type, NetCallBack<List<QuestionMsg>> netCallBack){
        mRepository.getMsgListFromLocal(type, netCallBack);
    }

    public void getAnswer(String question, NetCallBack<String> netCallBack){
        // The answer comes back to the callback as a plain String.
        mRepository.getAnswer(question, netCallBack);
    }
}
