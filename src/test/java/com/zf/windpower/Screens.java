package com.zf.windpower;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvinix.http.HttpHelper;
import com.zf.windpower.server.ApiServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the screen tests share: the server replacement on a free local port, with the app's
 * server setting pointed at it, and waiting for answers that arrive through the main looper.
 */
public final class Screens {

    private Screens() {
    }

    public static ApiServer startServer() {
        ApiServer server = ApiServer.start(0);
        System.setProperty(HttpHelper.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
        return server;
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
}
