/*
 * Response envelope whose data field is a list of News items.
 */
package com.zf.windpower.core.data.pojo.home;

import com.zf.windpower.core.data.pojo.BaseVo;

import java.util.List;

public class NewsListVo extends BaseVo {
    public List<News> data;//返回数据
}
