/*
 * Response wrapper whose data is the list of past appointments.
 */
package com.zf.windpower.core.data.pojo.support;

import com.zf.windpower.core.data.pojo.BaseVo;

import java.util.List;

/**
 * 描述:历史服务预约记录数据类
 */
public class SerHistoryListVo extends BaseVo {
    public List<SerHistory> data;
}
