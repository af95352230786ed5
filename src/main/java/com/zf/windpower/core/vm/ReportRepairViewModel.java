/*
 * Holds a repair report being built on a product's page and prepares its photos. Callers fill
 * repair and then call repair() to submit it through the repository. Each path passed to
 * handlePhoto is compressed by Luban, and the path to use is posted on the EVENT_KEY_HANDLE_PHOTO
 * bus key for observers. The counters, imgIds and productAndAttention are stored here for callers
 * but never changed by this class.
 */
package com.zf.windpower.core.vm;

import android.app.Application;
import android.text.TextUtils;

import com.lorvinix.base.AbsViewModel;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.core.data.pojo.report.Repair;
import com.zf.windpower.core.data.pojo.user.ProductAndAttention;
import com.zf.windpower.core.data.source.ReportRepository;
import com.zf.windpower.event.EventKey;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ReportRepairViewModel extends AbsViewModel<ReportRepository> {

    /**
     * Limits exposed as constants only; nothing in this class checks photo counts against them.
     */
    public static final int MAX_PHOTO_SIZE = 3;
    public static final int MAX_MP_PHOTO_SIZE = 1;

    public ReportRepairViewModel(Application application) {
        super(application);
    }

    /**
     * Both counts start at zero and imgIds starts empty; this class only holds them between calls.
     */
    public int hasCompleteCount = 0;
    public int needCompleteCount = 0;
    public StringBuilder imgIds = new StringBuilder();
    public boolean isMpPhoto = false;
    public ProductAndAttention productAndAttention;

    public Repair repair = new Repair();

    /**
     * Takes no callback, so any outcome of the submission does not come back through this method.
     */
    public void repair() {
        mRepository.repair(repair);
    }

    public void handlePhoto(String path) {
        compressPhoto(path);
    }

    private void compressPhoto(String path) {
        // A null or empty path returns at once, posting nothing.
        if (!TextUtils.isEmpty(path)) {
            // ignoreBy(100) makes Luban leave files under 100 KB uncompressed, and launch runs the
            // work in the background with results arriving in the listener below.
            Luban.with(getApplication()).load(new File(path)).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    // fall back to the original photo when the compressed file is missing
                    String filePath = file.exists() ? file.getPath() : path;
                    // postValue is used because this callback may run off the main thread;
                    // observers get the chosen path.
                    LiveDataBus.get().with(EventKey.EVENT_KEY_HANDLE_PHOTO).postValue(filePath);
                }

                // Posts an empty path on failure, so observers end their wait and add no photo.
                @Override
                public void onError(Throwable e) {
                    LiveDataBus.get().with(EventKey.EVENT_KEY_HANDLE_PHOTO).postValue("");
                }
            }).ignoreBy(100).launch();

        }
    }
}
