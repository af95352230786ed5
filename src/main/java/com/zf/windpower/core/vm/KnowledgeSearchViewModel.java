/*
 * Loads the locally stored search history and forwards hot word and keyword searches to
 * KnowledgeSearchRepository. getSearchHistory both returns the stored keywords and sets the
 * searchHistory field, so it must run before searchHistory is used.
 */
package com.zf.windpower.core.vm;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.pojo.knowledge.SearchHistory;
import com.zf.windpower.core.data.pojo.support.HotWordListVo;
import com.zf.windpower.core.data.source.KnowledgeSearchRepository;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeSearchViewModel extends AbsViewModel<KnowledgeSearchRepository> {

    public SearchHistory searchHistory;

    public KnowledgeSearchViewModel(Application application) {
        super(application);
    }

    public List<String> getSearchHistory(){
        // A new list is returned, so changes the caller makes to it do not alter
        // searchHistory.keyWordList.
        List<String> historyList = new ArrayList<>();
        String search = SPUtil.getString("knowledgeSearchHistory", "");
        if (!TextUtils.isEmpty(search)) {
            searchHistory = new Gson().fromJson(search, SearchHistory.class);
            // Guards against JSON that decodes to null or has no keyWordList; in either case an
            // empty list is returned.
            if (null != searchHistory && null != searchHistory.keyWordList) {
                historyList.addAll(searchHistory.keyWordList);
            }
        } else {
            // With no stored history, a fresh object with an empty keyword list is prepared so
            // that later additions have a list to go into.
            searchHistory = new SearchHistory();
            searchHistory.keyWordList = new ArrayList<>();
        }
        return historyList;
    }

    public void getHotWords(NetCallBack<HotWordListVo> callBack){
        mRepository.hotWordList(callBack);
    }

    public void getKnowledgeList(String keyWord){
        // Passes only the keyword and no callback, so results are not returned through this
        // method.
        mRepository.knowledgeList(keyWord);
    }

}
