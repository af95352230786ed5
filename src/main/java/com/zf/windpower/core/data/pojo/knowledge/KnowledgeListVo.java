/*
 * Response envelope whose data field is a list of Knowledge entries.
 */
package com.zf.windpower.core.data.pojo.knowledge;

import com.zf.windpower.core.data.pojo.BaseVo;

import java.util.List;

/**
 * 查询知识库
 */
public class KnowledgeListVo extends BaseVo {
    public List<Knowledge> data;//返回数据
}
