/*
 * Detailed repair report. Unlike Repair, it carries image URLs: one nameplate URL plus a list of
 * ImagesBean entries. It also adds status, dates and a fault name.
 */
package com.zf.windpower.core.data.pojo.report;

import java.util.List;

public class ReportDetail {
    public String faultName;
    public String createTime;
    public String model;
    public String contactPerson;
    public String nameplateImageUrl;
    public String expiredDate;
    public String seriesNumber;
    public String description;
    public String windSiteName;
    public String contactPhone;
    public String fanFactory;
    public String status;
    public List<ImagesBean> images;
    public String materialCode;
    public String fanId;

    /**
     * Wraps one image URL per entry in the images list.
     */
    public static class ImagesBean {
        public String imageUrl;
    }
}
