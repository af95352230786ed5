/*
 * Summary row of a past report, keyed by an integer repairId.
 */
package com.zf.windpower.core.data.pojo.report;

public class ReportHistory {
    public int repairId;
    public String createTime;
    public String seriesNumber;
    public String materialCode;
    public String status;
}
