/*
 * Knowledge-base document entry with an integer id and string fields, including the file URL.
 */
package com.zf.windpower.core.data.pojo.knowledge;

/**
 * 知识库文档
 */
public class Knowledge {
    public int id;//文档id
    public String title;//文档名称
    public String keyword;//关键字
    public String fileUrl;//文档地址
    public String createUser;//用户名称
    public String createTime;//创建时间

}
