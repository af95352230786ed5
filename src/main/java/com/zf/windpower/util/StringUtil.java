/*
 * Turns null into empty text, and numbers event keys from one atomic counter so callers on
 * different threads still get distinct keys.
 */
package com.zf.windpower.util;

import java.util.concurrent.atomic.AtomicInteger;

public class StringUtil {
    private static final AtomicInteger EVENT_KEYS = new AtomicInteger();

    /**
     * A LiveDataBus key that no other call returns.
     */
    public static String getEventKey() {
        return "event_key_" + EVENT_KEYS.incrementAndGet();
    }

    public static String getString(String s) {
        return s == null ? "" : s;
    }
}
