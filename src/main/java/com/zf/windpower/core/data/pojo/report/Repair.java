/*
 * Repair report fields, all strings; images are referenced by the id strings nameplateImageId and
 * imageIds rather than by URLs.
 */
package com.zf.windpower.core.data.pojo.report;

public class Repair {
    public String fanFactory;
    public String model;
    public String contactPerson;
    public String nameplateImageId;
    public String faultType;
    public String seriesNumber;
    public String contactPhone;
    public String windSiteName;
    public String description;
    public String imageIds;
    public String materialCode;
    public String fanId;
}
