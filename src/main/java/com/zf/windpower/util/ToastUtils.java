/*
 * Posts each toast to the main looper, so a call from a worker thread works; the toast appears
 * after the call returns.
 */
package com.zf.windpower.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zf.windpower.App;

public class ToastUtils {

    /**
     * Shows a short toast, from any thread.
     */
    public static void showToast(String msg) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(App.instance(), msg, Toast.LENGTH_SHORT).show());
    }
}
