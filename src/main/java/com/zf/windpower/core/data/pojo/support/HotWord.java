/*
 * One popular search keyword with its id and search count.
 */
package com.zf.windpower.core.data.pojo.support;

/**
 * 描述:热门搜索
 */
public class HotWord {

    public int id;
    public String keyword;
    public int searchCount;
}
