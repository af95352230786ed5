/*
 * Response wrapper whose data field carries the list of hot words.
 */
package com.zf.windpower.core.data.pojo.support;

import com.zf.windpower.core.data.pojo.BaseVo;

import java.util.List;

/**
 * 描述:热门搜索词数据
 */
public class HotWordListVo extends BaseVo {
    public List<HotWord> data;
}
