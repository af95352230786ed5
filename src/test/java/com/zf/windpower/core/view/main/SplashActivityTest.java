/*
 * Covers the launch screen without any server. launch builds SplashActivity and drains the main
 * looper so its posted work has run. consent fetches the dialog the screen shows under the
 * "VersionDialog" tag. The tests cover declining and agreeing to the terms, going straight to
 * login when a stored record marks the current version as seen, and the start button that appears
 * after the animation and stores that record.
 */
package com.zf.windpower.core.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zf.windpower.R;
import com.zf.windpower.Screens;
import com.zf.windpower.core.view.account.LoginActivity;
import com.zf.windpower.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J1: the launch screen as the manifest starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static SplashActivity launch() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling runs the work the screen posted during start, such as showing its dialog
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View consent(SplashActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("VersionDialog");
        // Fails with a clear assertion when no consent dialog was shown.
        assertNotNull(dialog);
        return dialog.requireView();
    }

    @Test
    public void consentDialogShowsAndDecliningClosesTheApp() {
        SplashActivity activity = launch();
        View dialog = consent(activity);
        assertEquals("服务协议与隐私政策", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeingRequestsThePermissions() {
        SplashActivity activity = launch();
        consent(activity).findViewById(R.id.tv_confirm).performClick();
        // Runs the work posted after agreeing, which includes the permission request.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void aSeenVersionGoesStraightToLogin() {
        // A stored record for version 1.1 with isShow false makes the screen open login directly.
        SPUtil.putString("show_spl", "{\"appVersion\":\"1.1\",\"isShow\":false}");
        SplashActivity activity = launch();
        Screens.next(activity, LoginActivity.class);
    }

    @Test
    public void startButtonAfterTheGifStoresItAndOpensLogin() {
        SplashActivity activity = launch();
        TextView start = activity.findViewById(R.id.tv_start);
        // Glide decodes the GIF off the main thread; the button shows once its frames have played.
        Screens.waitFor(() -> start.getVisibility() == View.VISIBLE);
        // No screen may start before the tap.
        assertNull(shadowOf(activity).getNextStartedActivity());
        start.performClick();
        Screens.next(activity, LoginActivity.class);
        // The stored record now names version 1.1, the same form that sends a later launch
        // straight to login.
        assertTrue(SPUtil.getString("show_spl", "").contains("\"appVersion\":\"1.1\""));
    }
}
