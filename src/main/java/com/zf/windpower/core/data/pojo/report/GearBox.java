/*
 * Gearbox record with an integer id and productId; all other fields are strings.
 */
package com.zf.windpower.core.data.pojo.report;

public class GearBox {
    public int id;
    public String model;//机型
    public String attentionTime;
    public String seriesNumber;
    public int productId;
    public String fanNumber;
    public String materialCode;
}
