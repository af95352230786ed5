/*
 * Names the file of a product operation manual through fileName.
 */
package com.zf.windpower.core.data.pojo.support;

/**
 * 描述:产品操作手册
 */
public class Manual {
    public String fileName;
}
