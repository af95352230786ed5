/*
 * Common response envelope; code can be compared with SUC_CODE, which is 200.
 */
package com.zf.windpower.core.data.pojo;

public class BaseVo {
    public static final int SUC_CODE = 200;

    public int code;
    public String message;
    public boolean success;
}
