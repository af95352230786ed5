/*
 * Drives the two document screens through their static viewFile launchers. Each test starts a
 * screen from a plain caller activity, builds the viewer from the intent the caller recorded, then
 * polls until the downloaded file's text shows in the screen. Setup grants the storage permissions
 * and builds a fresh caller before every test. The texts helper flattens a view tree into the text
 * it shows. Two tests cover lifecycle edges: a screen destroyed mid-download keeps its loading
 * overlay untouched, and a configuration change mid-download neither finishes the screen nor stops
 * the file from opening.
 */
package com.zf.windpower.core.view.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.lzy.okserver.OkDownload;
import com.zf.windpower.R;
import com.zf.windpower.Screens;
import com.zf.windpower.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * J9 and J10: remote documents, at the file host's https address the screens give, are downloaded
 * from the server replacement and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentViewerTest extends ServerTest {

    private Activity caller;

    @Before
    public void setUp() {
        // The storage permissions are granted to the application before each test, ahead of any
        // viewer screen being built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // The caller serves only as the activity the viewer's start is recorded on;
        // getNextStartedActivity on its shadow yields the viewer's intent.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Collects the text of every TextView under the view, depth first, putting a newline after
     * each child's text. A TextView returns only its own text, and any other leaf gives an empty
     * string. For example, a group holding TextViews "a" and "b" gives "a\nb\n".
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return out.toString();
    }

    @Test
    public void pdfIsDownloadedAndLoaded() {
        // viewFile only records a start on the caller; the screen itself is built from that intent
        // on the next line.
        PDFViewActivity.viewFile(caller, "https://files.example:28083/files/manual.pdf", "齿轮箱使用维护手册");
        PDFViewActivity viewer = Robolectric.buildActivity(PDFViewActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        PDFView pdfView = viewer.findViewById(R.id.pdfView);
        // Polls because the download and load run off the test thread; the page counter text
        // appears only once the file is shown.
        Screens.waitFor(() -> texts(pdfView).contains("1 / 1"));
        assertTrue(texts(pdfView).contains("manual.pdf"));
    }

    @Test
    public void officeDocumentIsDownloadedAndOpened() {
        MyTBSFileViewActivity.viewFile(caller, "https://files.example:28083/files/guide.docx", "齿轮箱保养指南");
        MyTBSFileViewActivity viewer = Robolectric.buildActivity(MyTBSFileViewActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        View reader = viewer.findViewById(R.id.fl_rootview);
        // The reader's text begins with the file name once the downloaded document has been opened
        // inside the root view.
        Screens.waitFor(() -> texts(reader).startsWith("guide.docx"));
    }

    @Test
    public void closedPdfViewerIsLeftAloneByItsDownload() {
        // OkDownload's shared pool runs the download, so its completed-task count tells when the
        // download ended without going through the screen.
        ThreadPoolExecutor downloads = OkDownload.getInstance().getThreadPool();
        // The baseline is taken before the download starts, so any later increase marks this
        // download's end.
        long done = downloads.getCompletedTaskCount();
        PDFViewActivity.viewFile(caller, "https://files.example:28083/files/manual.pdf", "齿轮箱使用维护手册");
        ActivityController<PDFViewActivity> controller = Robolectric.buildActivity(PDFViewActivity.class, shadowOf(caller).getNextStartedActivity()).create().start().resume();
        // The loading overlay that BaseActivity lays over the screen, shown while the download runs.
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // The overlay is taken before destroy so that its visibility can still be read afterwards.
        View loading = content.getChildAt(content.getChildCount() - 1);
        // Tears the screen down while its download is still under way.
        controller.pause().stop().destroy();
        // Waits until the pool has finished at least one more task than the baseline.
        Screens.waitFor(() -> downloads.getCompletedTaskCount() > done);
        // Runs whatever the download's end posted to the main thread, so any effect on the closed
        // screen is already in place when checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The download's end reaches no closed screen, which stays as it was left.
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    @Test
    public void windowChangeDuringADownloadKeepsTheDocumentScreen() {
        MyTBSFileViewActivity.viewFile(caller, "https://files.example:28083/files/guide.docx", "齿轮箱保养指南");
        ActivityController<MyTBSFileViewActivity> controller = Robolectric.buildActivity(MyTBSFileViewActivity.class, shadowOf(caller).getNextStartedActivity()).create().start().resume();
        // The instance is kept from before the change, so the checks below run on the same screen
        // the change reached.
        MyTBSFileViewActivity viewer = controller.get();
        // A window resize, which reaches the screen without a restart, before the download ends.
        controller.configurationChange(new Configuration(viewer.getResources().getConfiguration()));
        // The screen must not close itself in answer to the change.
        assertFalse(viewer.isFinishing());
        View reader = viewer.findViewById(R.id.fl_rootview);
        // The download started before the change must still end in the opened document.
        Screens.waitFor(() -> texts(reader).startsWith("guide.docx"));
    }
}
