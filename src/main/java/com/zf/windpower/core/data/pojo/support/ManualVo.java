/*
 * Response wrapper carrying one Manual as its data.
 */
package com.zf.windpower.core.data.pojo.support;

import com.zf.windpower.core.data.pojo.BaseVo;

/**
 * 描述:技术支持首页产品操作手册
 */
public class ManualVo extends BaseVo {

    public Manual data;

}
