/*
 * Binds an AboutUsRepository to the AbsViewModel base for the about-us screen, adding no state or
 * methods of its own.
 */
package com.zf.windpower.core.vm;

import android.app.Application;

import com.lorvinix.base.AbsViewModel;
import com.zf.windpower.core.data.source.AboutUsRepository;

public class AboutUsViewModel extends AbsViewModel<AboutUsRepository> {

    public AboutUsViewModel(Application application) {
        super(application);
    }

}
