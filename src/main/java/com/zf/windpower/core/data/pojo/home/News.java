/*
 * News list item; its snake-case fields differ from the camel-case fields in NewsDetail.
 */
package com.zf.windpower.core.data.pojo.home;

public class News {
    public String spide_time;	// 采集时间
    public String news_url;	// 新闻地址
    public String news_time;	// 新闻时间
    public String teaser;
    public String headline;	// 标题
    public String img_url;	// 图片地址
    public String web_news_id;
    public String news_id;
}
