/*
 * Forwards a knowledge list request to KnowledgeBaseRepository, passing no arguments and getting
 * no callback.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.source.KnowledgeBaseRepository;

public class KnowledgeBaseViewModel extends AbsViewModel<KnowledgeBaseRepository> {

    public KnowledgeBaseViewModel(Application application) {
        super(application);
    }

    public void getKnowList(){
        mRepository.knowledgeList();
    }

}
