package com.zf.windpower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvinix.http.HttpHelper;
import com.zf.windpower.network.Api;
import com.zf.windpower.server.ApiServer;
import com.zf.windpower.util.SPUtil;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * What the screen tests share: signing in to the server replacement, waiting for answers that
 * arrive through the main looper, and typing, the screen a tap started and a pager's pages.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Logs the seeded user in at the server, stores the token and the user as the app does after a
     * login, and returns the token.
     */
    public static String signIn(ApiServer server) {
        JsonObject login = new JsonObject();
        login.addProperty("mobile", "13800000001");
        login.addProperty("password", "123456");
        String token = data(server.state().call("POST", "pwdLogin", new HashMap<>(), login, null).json).get("token").getAsString();
        SPUtil.putString("token", token);
        new HttpHelper.Builder(RuntimeEnvironment.getApplication()).initOkHttp(token).createRetrofit(Api.BASE_URL).build();
        SPUtil.putString("user_info", data(server.state().call("GET", "appUser", new HashMap<>(), new JsonObject(), token).json).toString());
        return token;
    }

    private static JsonObject data(String reply) {
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data");
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The screen the activity started last, which must be of this type. */
    public static Intent next(Activity from, Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The view of the pager's page at this position, shown first so that the pager has made it. */
    public static View page(FragmentActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).requireView();
    }
}
