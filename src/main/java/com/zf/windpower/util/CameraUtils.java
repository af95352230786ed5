/*
 * Takes a photo with the camera app: openCamera starts it (request code 3000) with a FileProvider
 * output in the app's external files folder and returns that Uri, which getRealPathFromURI turns
 * back into the file path and updateSystem announces to the media scanner.
 */
package com.zf.windpower.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.List;

/**
 * Callers keep the Uri that openCamera returns and match REQUEST_CODE_CAMERA in onActivityResult,
 * since the camera writes its photo to that Uri rather than returning it.
 */
public class CameraUtils {
    public static final int REQUEST_CODE_CAMERA = 3000;

    public static Uri openCamera(Activity activity, String name, String dir) {
        Uri uri = outputUri(activity, name, dir);
        activity.startActivityForResult(captureIntent(uri), REQUEST_CODE_CAMERA);
        return uri;
    }

    public static Uri openCamera(Fragment fragment, String name, String dir) {
        Uri uri = outputUri(fragment.requireContext(), name, dir);
        fragment.startActivityForResult(captureIntent(uri), REQUEST_CODE_CAMERA);
        return uri;
    }

    public static String getRealPathFromURI(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        List<String> segments = uri.getPathSegments();
        return new File(context.getExternalFilesDir(null), TextUtils.join("/", segments.subList(1, segments.size()))).getPath();
    }

    public static void updateSystem(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(getRealPathFromURI(context, uri))));
        context.sendBroadcast(intent);
    }

    private static Uri outputUri(Context context, String name, String dir) {
        // The photo goes in the Pictures folder of the app's external files, under subfolder dir;
        // the result of mkdirs is ignored, so an existing folder is fine.
        File folder = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), dir);
        folder.mkdirs();
        // The authority must match a FileProvider declared as package name plus ".fileprovider",
        // or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(folder, name + ".jpg"));
    }

    private static Intent captureIntent(Uri uri) {
        // The grant flags let the camera app write to the content Uri, which it has no access to
        // otherwise.
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
