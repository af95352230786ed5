/*
 * Holds the integer flags that mark a successful camera or photo-album call.
 */
package com.zf.windpower.util;

public class PhotoUtil {
    //调用照相机的成功标识
    public static final int CAMERA_SUCCESS = 2082;
    //调用相册操作的成功标识
    public static final int PHOTO_SUCCESS = 2083;
}
