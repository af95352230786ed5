/*
 * Sends a question to the answer API and, when the reply's body code is 200, saves both the
 * question and the answer as QuestionMsg rows in the local database. After saving, it signals the
 * caller through the callback. getMsgListFromLocal reads those rows back in one list. Question
 * rows get type 2 and answer rows type 1, which is how the two sides are told apart once stored.
 * A refused reply or a failed request reaches the caller through onError and postState.
 */
package com.zf.windpower.core.data.source;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.lorvinix.http.rx.RxSchedulers;
import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.support.AnswerVo;
import com.zf.windpower.dao.AppDatabaseManager;
import com.zf.windpower.dao.entity.QuestionMsg;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.network.rx.RxSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class QuestionChatRepository extends BaseRepository {

    /**
     * Runs the DAO's getAll on the calling thread and passes the full list to the callback before
     * returning.
     */
    public void getMsgListFromLocal(String queType, NetCallBack<List<QuestionMsg>> netCallBack) {
        netCallBack.onSuccess(AppDatabaseManager.getInstance().questionMsgDao().getAll());
    }

    public void getAnswer(String words, NetCallBack<String> netCallBack) {
        Map<String, String> param = new HashMap<>();
        param.put("question", words);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(param));
        addDisposable(apiService.getQuestionAnswer(body).compose(RxSchedulers.<AnswerVo>io_main()).subscribeWith(new RxSubscriber<AnswerVo>() {
            @Override
            public void onSuccess(AnswerVo answerVo) {
                // Nothing is stored unless the body code is 200 and the reply carries data, so a
                // rejected question leaves no row for either side and goes to onError.
                if (answerVo.code == BaseVo.SUC_CODE && answerVo.data != null) {
                    insertQuestion(words);
                    // A size of 0 means answer is read as a single string. It is wrapped as a
                    // one-element list of title/pdfUrl maps so both branches store the same JSON
                    // list shape. For example, "abc" is stored as [{"title":"abc","pdfUrl":"无"}].
                    if (answerVo.data != null && answerVo.data.size == 0) {
                        String answer = (String) answerVo.data.answer;
                        Map<String, String> m = new LinkedTreeMap<>();
                        m.put("title", answer);
                        m.put("pdfUrl", "无");
                        List<Map<String, String>> list = new ArrayList<>();
                        list.add(m);
                        insertAnswer(new Gson().toJson(list), "");
                    } else {
                        // In this branch answer is cast to a list of string maps and stored as its
                        // JSON, unchanged.
                        List<Map<String, String>> answer = (List<Map<String, String>>) answerVo.data.answer;
                        insertAnswer(new Gson().toJson(answer), "");
                    }
                    // The callback carries an empty string. The actual answer is only in the
                    // database, readable through getMsgListFromLocal.
                    netCallBack.onSuccess("");
                } else {
                    netCallBack.onError(answerVo.code, answerVo.message);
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
                netCallBack.onError(statusCode, msg);
            }
        }));
    }

    /**
     * 提问 记录 到数据库
     */
    public void insertQuestion(String words) {
        QuestionMsg questionMsg = new QuestionMsg();
        questionMsg.content = words;
        questionMsg.type = 2;
        AppDatabaseManager.getInstance().questionMsgDao().insert(questionMsg);
    }

    public void insertAnswer(String answer, String pdfUrl) {
        QuestionMsg questionMsg = new QuestionMsg();
        questionMsg.content = answer;
        questionMsg.pdfUrl = pdfUrl;
        questionMsg.type = 1;
        AppDatabaseManager.getInstance().questionMsgDao().insert(questionMsg);
    }
}
