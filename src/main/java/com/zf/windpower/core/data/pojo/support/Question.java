/*
 * One knowledge-base entry: title, question text, creator, creation time, attached file name and
 * sort position.
 */
package com.zf.windpower.core.data.pojo.support;

/**
 * 描述:知识库业务类
 */
public class Question {

    public Integer id;
    public String knowledgeTitle;
    public String question;
    public String createTime;
    public String createUser;
    public String fileName;
    public Integer sort;
}
