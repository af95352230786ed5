/*
 * One asked question in the history list, with the asker's mobile, ask and answer times, status
 * strings, and answer entries that each give a PDF URL and title.
 */
package com.zf.windpower.core.data.pojo.support;

import java.util.List;

/**
 * 描述:问题历史记录
 */
public class QuestionHistory {

    public Integer id;
    public String mobile;
    public String question;
    public String questionTime;
    public String answerTime;
    public String status;
    public String knowledgeFlag;
    public List<AnswerBean> answer;

    public static class AnswerBean {

        public String pdfUrl;
        public String title;
    }

}
