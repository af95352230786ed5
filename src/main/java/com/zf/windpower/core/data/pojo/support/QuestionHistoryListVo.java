/*
 * Response wrapper whose data field is the list of question history records.
 */
package com.zf.windpower.core.data.pojo.support;

import com.zf.windpower.core.data.pojo.BaseVo;

import java.util.List;

public class QuestionHistoryListVo extends BaseVo {
    public List<QuestionHistory> data;
}
