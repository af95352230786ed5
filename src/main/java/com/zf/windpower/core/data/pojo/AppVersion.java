/*
 * Response whose data holds version details; every field, including both flags, is kept as a
 * String.
 */
package com.zf.windpower.core.data.pojo;

public class AppVersion extends BaseVo {
    public DataBean data;

    public static class DataBean {
        public String version;
        public String apkUrl;
        public String hasNewVersion;
        public String forceUpdate;
        public String remark;
        public String createTime;
    }
}
