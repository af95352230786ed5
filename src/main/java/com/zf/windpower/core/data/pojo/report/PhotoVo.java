/*
 * Pairs an image url with a boolean add flag, without envelope fields.
 */
package com.zf.windpower.core.data.pojo.report;

public class PhotoVo {
    public String url;
    public boolean add;
}
