/*
 * Gives its screen a view model bound to the question history repository and adds no behaviour of
 * its own.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.source.QuestionHistoryRepository;

public class QuestionHistoryViewModel extends AbsViewModel<QuestionHistoryRepository> {
    public QuestionHistoryViewModel(Application application) {
        super(application);
    }
}
