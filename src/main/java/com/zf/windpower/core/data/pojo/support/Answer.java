/*
 * Holds a question's answer as an untyped object together with a size count.
 */
package com.zf.windpower.core.data.pojo.support;

/**
 * 描述:问题答案
 */
public class Answer {

    public Object answer;
    public int size;

    public static class AnswerBean {
        public String pdfUrl;
        public String title;
    }
}
