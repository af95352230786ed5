/*
 * Plain holder of a single name string, without envelope fields.
 */
package com.zf.windpower.core.data.pojo.report;

public class Factory {
    public String name;
}
