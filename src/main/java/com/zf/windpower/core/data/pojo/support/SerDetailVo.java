/*
 * Response wrapper carrying one SerDetail appointment record.
 */
package com.zf.windpower.core.data.pojo.support;

import com.zf.windpower.core.data.pojo.BaseVo;

/**
 * 描述:服务预约详情数据类
 */
public class SerDetailVo extends BaseVo {
    public SerDetail data;
}
