/*
 * Builds a repair report and prepares its photos. Callers fill repair and call repair() to hand it
 * to the repository. Photos go through handlePhoto, where Luban compresses them in the background
 * and the resulting path is posted on the EVENT_KEY_HANDLE_PHOTO bus key. Unlike the
 * repair-on-product variant, no product is held here.
 */
package com.zf.windpower.core.vm;

import android.app.Application;
import android.text.TextUtils;

import com.lorvinix.base.AbsViewModel;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.core.data.pojo.report.Repair;
import com.zf.windpower.core.data.source.ReportRepository;
import com.zf.windpower.event.EventKey;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ReportViewModel extends AbsViewModel<ReportRepository> {

    /**
     * Constants only; no photo count is checked against them in this class.
     */
    public static final int MAX_PHOTO_SIZE = 3;
    public static final int MAX_MP_PHOTO_SIZE = 1;

    public ReportViewModel(Application application) {
        super(application);
    }

    public boolean isMpPhoto = false;

    /**
     * Start at zero and empty; this class stores them but never updates them.
     */
    public int hasCompleteCount = 0;
    public int needCompleteCount = 0;
    public StringBuilder imgIds = new StringBuilder();

    public Repair repair = new Repair();

    /**
     * Submits whatever repair currently holds, with no callback for the result.
     */
    public void repair() {
        mRepository.repair(repair);
    }

    public void handlePhoto(String path) {
        compressPhoto(path);
    }

    private void compressPhoto(String path) {
        // Null or empty paths are skipped without any event.
        if (!TextUtils.isEmpty(path)) {
            // Files under the 100 KB ignoreBy threshold are left uncompressed by Luban.
            Luban.with(getApplication()).load(new File(path)).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    // fall back to the original photo when the compressed file is missing
                    String filePath = file.exists() ? file.getPath() : path;
                    // postValue can be called from a background thread, which is where this
                    // callback may run.
                    LiveDataBus.get().with(EventKey.EVENT_KEY_HANDLE_PHOTO).postValue(filePath);
                }

                // A failed compression posts an empty path, on which observers add no photo.
                @Override
                public void onError(Throwable e) {
                    LiveDataBus.get().with(EventKey.EVENT_KEY_HANDLE_PHOTO).postValue("");
                }
            }).ignoreBy(100).launch();

        }
    }
}
