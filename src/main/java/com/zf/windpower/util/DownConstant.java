/*
 * Builds local paths for downloaded files under the app's external DCIM files directory and
 * removes an older copy before a download reuses the same name. getDownFold takes the last segment
 * of a URL, deletes any existing file of that name, creates the download folder and returns the
 * target path. getSDCardPath gives the external storage root, or "" when storage is not mounted.
 */
package com.zf.windpower.util;

import android.os.Environment;

import com.zf.windpower.App;

import java.io.File;

public class DownConstant {

    private static String getRootPath() {
        return App.instance().getExternalFilesDir(Environment.DIRECTORY_DCIM) + File.separator;
    }

    public static final String FILE_PATH = getRootPath() + "/windpower/down/";

    public static String getDownFold(String url) {
        String path = url.substring(url.lastIndexOf("/"));
        deleteFile(path);
        String foldPath = DownConstant.getRootPath() + "/windpower/down/";
        new File(foldPath).mkdirs();                                // 创建文件夹
        return foldPath + path;
    }
    /**
     * 删除单个文件
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String filePath) {
        SecurityManager sm = new SecurityManager();

        File file = new File(FILE_PATH + filePath);
        boolean deleted = false;
        if (file.exists()) {
            sm.checkDelete(file.toString());
            // Only regular files are deleted; directories are left in place and the method returns
            // false for them.
            if (file.isFile()) {
                try {
                    deleted = file.delete();
                } catch (SecurityException se) {
                    se.printStackTrace();
                }
            }
        }
        return deleted;
    }

    public static String getSDCardPath(){
        String sdCardPath = "";
        //判断是否存在可用的sdcard
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist)   {
            sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        }
        if (sdCardExist) {
            sdCardPath = Environment.getExternalStorageDirectory().getPath();
        }
        return sdCardPath;
    }
}
