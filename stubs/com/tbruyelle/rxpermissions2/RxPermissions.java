/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): runtime permissions over the
 * platform API. isGranted asks ContextCompat; request asks the user for the missing ones through
 * the activity's result registry and emits once whether all of them were granted.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

public class RxPermissions {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            final ActivityResultLauncher<?>[] holder = new ActivityResultLauncher<?>[1];
            // The stub asks through a launcher registered in the activity's result registry under
            // a fresh key and unregistered once answered, where RxPermissions adds a headless
            // fragment to the activity.
            ActivityResultLauncher<String[]> launcher = activity.getActivityResultRegistry().register(
                    "rx_permissions_" + NEXT_KEY.incrementAndGet(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    results -> {
                        holder[0].unregister();
                        boolean all = results.size() == missing.size();
                        for (Boolean granted : results.values()) {
                            all &= Boolean.TRUE.equals(granted);
                        }
                        emitter.onNext(all);
                        emitter.onComplete();
                    });
            holder[0] = launcher;
            launcher.launch(missing.toArray(new String[0]));
        });
    }
}
