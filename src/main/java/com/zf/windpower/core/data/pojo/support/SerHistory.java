/*
 * Summary row of a past service appointment: id, type, apply time, status.
 */
package com.zf.windpower.core.data.pojo.support;

/**
 * 描述:历史服务预约业务类
 */
public class SerHistory {

    public Integer id;
    public String serviceType;
    public String applyTime;
    public String status;
}
