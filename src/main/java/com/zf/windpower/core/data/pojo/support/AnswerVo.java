/*
 * Response wrapper whose data field carries a single Answer.
 */
package com.zf.windpower.core.data.pojo.support;

import com.zf.windpower.core.data.pojo.BaseVo;

/**
 * 描述:问题答案
 */
public class AnswerVo extends BaseVo {

    public Answer data;
}
