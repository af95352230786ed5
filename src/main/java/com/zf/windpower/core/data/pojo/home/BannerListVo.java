/*
 * Response envelope whose data field is a list of Banner items.
 */
package com.zf.windpower.core.data.pojo.home;

import com.zf.windpower.core.data.pojo.BaseVo;

import java.util.List;

/**
 * 首页轮播图
 */
public class BannerListVo extends BaseVo {
    public List<Banner> data;//返回数据
}
