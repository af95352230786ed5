/*
 * Response wrapper whose data field is one ProductAndAttention lookup result.
 */
package com.zf.windpower.core.data.pojo.user;

import com.zf.windpower.core.data.pojo.BaseVo;

/**
 * 描述:自定义齿轮箱搜索数据类
 */
public class ProductAndAttentionVo extends BaseVo {
    public ProductAndAttention data;
}
