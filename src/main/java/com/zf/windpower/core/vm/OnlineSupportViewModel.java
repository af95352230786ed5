/*
 * Forwards a question list request to OnlineSupportRepository, with no arguments, callback or
 * state of its own.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.source.OnlineSupportRepository;

public class OnlineSupportViewModel extends AbsViewModel<OnlineSupportRepository> {

    public OnlineSupportViewModel(Application application) {
        super(application);
    }

    public void getQuestions(){
        mRepository.getQuestions();
    }

}
