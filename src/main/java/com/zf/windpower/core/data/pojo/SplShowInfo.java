/*
 * Response that adds an app version string and a show flag to the base fields.
 */
package com.zf.windpower.core.data.pojo;

public class SplShowInfo extends BaseVo{
    public String appVersion;
    public boolean isShow;
}
