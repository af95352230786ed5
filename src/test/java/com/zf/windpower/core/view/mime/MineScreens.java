package com.zf.windpower.core.view.mime;

import static com.zf.windpower.Screens.next;
import static com.zf.windpower.Screens.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zf.windpower.R;
import com.zf.windpower.Screens;
import com.zf.windpower.core.view.account.LoginActivity;
import com.zf.windpower.core.view.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * What the user-centre tests share: a password login that opens the main screen on its "我的"
 * tab, opening the screen a tap starts, and reading texts, dialogs and toasts.
 */
final class MineScreens {
    static final String PHONE = "13800000001";

    /** The screens a test built, destroyed after it so that none answers a later test's events. */
    private static final List<ActivityController<?>> BUILT = new ArrayList<>();

    private MineScreens() {
    }

    static <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        BUILT.add(controller);
        return controller.get();
    }

    static void closeAll() {
        for (int i = BUILT.size() - 1; i >= 0; i--) {
            BUILT.get(i).pause().stop().destroy();
        }
        BUILT.clear();
    }

    /** Logs in on the login screen and returns the screen it opened. */
    static Intent logIn(String phone, String password) {
        LoginActivity login = build(LoginActivity.class, null);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, password);
        login.findViewById(R.id.tv_login).performClick();
        Screens.waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** The seeded user logged in, with the main screen on the "我的" tab and its header filled. */
    static MineFragment logInToMine() {
        MainActivity main = build(MainActivity.class, logIn(PHONE, "123456"));
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_tab)).getChildAt(4).performClick();
        idle();
        MineFragment mine = (MineFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":4");
        Screens.waitFor(() -> PHONE.equals(text(mine.requireView(), R.id.tv_phone)));
        return mine;
    }

    /** Taps the view and builds the activity the tap started, which must be of this type. */
    static <T extends Activity> T open(Activity from, View view, Class<T> type) {
        view.performClick();
        return build(type, next(from, type));
    }

    static View dialog(FragmentActivity activity, String tag) {
        idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).requireView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Taps the view and returns the toast it leads to, at once or after a server reply. */
    static String toastAfter(View view) {
        ShadowToast.reset();
        view.performClick();
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
