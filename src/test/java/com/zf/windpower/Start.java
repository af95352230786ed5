/*
 * Drives a whole-app smoke run: open starts the local API server, builds the manifest's launcher
 * activity, runs the main looper, then prints texts and draws a screenshot with any showing
 * dialogs on top, while printTexts walks the view tree depth-first. The server is stopped in a
 * finally block, so a failure at any step still frees the port.
 */
package com.zf.windpower;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zf.windpower.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Opens the app as a user does, with the server replacement on port 18083 (or -Dwindpower.port):
 * the launcher activity of the manifest, its looper run for two seconds, then the activity shown,
 * its visible texts and those of its dialogs are printed and a screenshot is written to
 * target/start.png. Run it with the README's start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void open() throws Exception {
        ApiServer server = ApiServer.start(Integer.getInteger("windpower.port", 18083));
        System.setProperty(com.lorvinix.http.HttpHelper.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The launch intent comes from the merged manifest, so the run follows whichever
            // activity is the launcher without naming it here.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // 200 rounds of 10 ms of looper time plus 10 ms of real sleep: the looper time lets
            // delayed posts fire, and the sleep lets replies arriving on other threads come in.
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            System.out.println("Shown: " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // A zero width or height would make createBitmap throw, so the decor view must have
            // been laid out by now.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shot);
            root.draw(canvas);
            // The shown-dialogs list can hold dialogs since dismissed, hence the isShowing check.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    View dialogRoot = dialog.getWindow().getDecorView();
                    System.out.println("Dialog:");
                    printTexts(dialogRoot);
                    // Dims the activity with black at alpha 150 of 255, then centres the dialog: a
                    // 1080 by 1920 screen and a 900 by 600 dialog put it at (90, 660).
                    canvas.drawColor(Color.argb(150, 0, 0, 0));
                    canvas.save();
                    canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
                    dialogRoot.draw(canvas);
                    canvas.restore();
                }
            }
            // The path is relative to the working directory, so a missing target folder there
            // makes FileOutputStream throw.
            File file = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
