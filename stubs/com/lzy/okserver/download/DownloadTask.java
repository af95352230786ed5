/*
 * Stand-in for OkServer's DownloadTask (com.lzy.okserver.download): one download, fetched with
 * OkHttp into OkDownload's folder on its thread pool. Start, progress, finish with the file or
 * error reach the registered listeners on the main thread.
 */
package com.lzy.okserver.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {

    public final Progress progress = new Progress();
    private final GetRequest<File> request;
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadTask(String tag, GetRequest<File> request) {
        this.request = request;
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = OkDownload.getInstance().getFolder();
    }

    /**
     * Does nothing here, unlike OkDownload, which writes the task's progress to its database.
     */
    public DownloadTask save() {
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.add(listener);
        return this;
    }

    public void unRegister(String tag) {
        listeners.removeIf(listener -> listener.tag.equals(tag));
    }

    /**
     * No pause or remove exists here, so onRemove never fires.
     */
    public void start() {
        progress.status = Progress.LOADING;
        post(listener -> listener.onStart(progress));
        OkDownload.getInstance().getThreadPool().execute(this::download);
    }

    private void download() {
        try (Response response = request.getRawCall().execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("download failed: HTTP " + response.code() + " " + progress.url);
            }
            if (TextUtils.isEmpty(progress.folder)) {
                throw new IOException("no download folder set");
            }
            File folder = new File(progress.folder);
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            // The name comes only from the URL's last path segment; OkDownload also reads the
            // response's Content-Disposition header.
            String name = Uri.parse(progress.url).getLastPathSegment();
            progress.fileName = TextUtils.isEmpty(name) ? "download" : name;
            File file = new File(folder, progress.fileName);
            progress.filePath = file.getPath();
            progress.totalSize = body.contentLength();
            long lastReport = 0;
            // Writes from byte zero each time, unlike OkDownload, which resumes a partial file
            // with a Range request.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    progress.currentSize += read;
                    progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 300) {
                        lastReport = now;
                        post(listener -> listener.onProgress(progress));
                    }
                }
            }
            progress.fraction = 1;
            progress.totalSize = progress.currentSize;
            progress.status = Progress.FINISH;
            post(listener -> listener.onProgress(progress));
            post(listener -> listener.onFinish(file, progress));
        } catch (Exception e) {
            progress.status = Progress.ERROR;
            progress.exception = e;
            post(listener -> listener.onError(progress));
        }
    }

    private interface Dispatch {
        void on(DownloadListener listener);
    }

    private void post(Dispatch call) {
        mainHandler.post(() -> {
            for (DownloadListener listener : listeners) {
                call.on(listener);
            }
        });
    }
}
