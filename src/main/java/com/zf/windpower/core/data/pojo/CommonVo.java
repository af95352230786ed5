/*
 * Response envelope with an untyped data field that takes any JSON shape.
 */
package com.zf.windpower.core.data.pojo;

public class CommonVo extends BaseVo{
    public Object data;
}
