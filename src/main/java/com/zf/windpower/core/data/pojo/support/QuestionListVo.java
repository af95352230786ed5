/*
 * Response wrapper carrying the list of knowledge-base questions.
 */
package com.zf.windpower.core.data.pojo.support;

import com.zf.windpower.core.data.pojo.BaseVo;

import java.util.List;

/**
 * 描述:知识库数据类
 */
public class QuestionListVo extends BaseVo {
    public List<Question> data;
}
