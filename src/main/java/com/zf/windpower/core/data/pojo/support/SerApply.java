/*
 * String fields of a service appointment request: applicant, unit, request text, type, phone,
 * address and scheduled time.
 */
package com.zf.windpower.core.data.pojo.support;

/**
 * 描述:服务预约请求类
 */
public class SerApply {

    public String applyName;
    public String applyUnit;
    public String serviceRequest;
    public String serviceType;
    public String contactPhone;
    public String address;
    public String scheduledTime;

}
