/*
 * Plain holder of an id, a message and a position, without envelope fields.
 */
package com.zf.windpower.core.data.pojo;

public class ViewInfo {
    public int id;
    public String msg;
    public int position;
}
