/*
 * Full record of one service appointment for its detail view, adding id, apply id, apply time and
 * status to the request fields.
 */
package com.zf.windpower.core.data.pojo.support;

/**
 * 描述:服务预约详情业务类
 */
public class SerDetail {

    public int id;
    public String applyId;
    public String applyName;
    public String applyTime;
    public String serviceType;
    public String status;
    public String serviceRequest;
    public String contactPhone;
    public String address;
    public String scheduledTime;
}
