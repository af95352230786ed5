/*
 * Same fields as News but in camel case, plus a content string for the article body.
 */
package com.zf.windpower.core.data.pojo.home;

/**
 * 新闻详情
 */
public class NewsDetail {
    public String spideTime;//采集时间
    public String newsUrl;//新闻地址
    public String newsTime;//新闻时间
    public String teaser;
    public String headline;//标题
    public String imgUrl;//图片地址
    public String webNewsId;
    public String newsId;
    public String content;//新闻内容
}
