/*
 * Response envelope whose data field is a list of ReportHistory rows.
 */
package com.zf.windpower.core.data.pojo.report;

import com.zf.windpower.core.data.pojo.BaseVo;

import java.util.List;

public class ReportHistoryListVo extends BaseVo {
    public List<ReportHistory> data;
}
