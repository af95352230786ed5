/*
 * Response envelope whose data field holds one ReportDetail.
 */
package com.zf.windpower.core.data.pojo.report;

import com.zf.windpower.core.data.pojo.BaseVo;

public class ReportDetailVo extends BaseVo {

    public ReportDetail data;
}
