/*
 * Response envelope whose data field holds a single NewsDetail object.
 */
package com.zf.windpower.core.data.pojo.home;

import com.zf.windpower.core.data.pojo.BaseVo;

/**
 * 新闻详情
 */
public class NewsDetailVo extends BaseVo {
    public NewsDetail data;//返回数据
}
