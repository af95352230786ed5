/*
 * String helpers that take the file name or extension from a path or URL and classify it as a PDF
 * or an office attachment by extension, ignoring case.
 */
package com.zf.windpower.util;

import android.text.TextUtils;

public class FileUtil {


    public static final String PDF = "pdf";
    public static final String DOC = "doc";
    public static final String DOCX = "docx";
    public static final String XLS = "xls";
    public static final String XLSX = "xlsx";

    /**
     * 文件名称
     */
    public static String getFileName(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            // With no "/" lastIndexOf gives -1, so the whole string is returned.
            return filePath.substring(filePath.lastIndexOf("/") + 1);
        }
        return "";
    }

    public static String getSuffixName(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            // Keeps the text after the last backslash, then after the last dot; with no dot the
            // whole name comes back, so "C:\x\report" gives "report".
            filePath = filePath.substring(filePath.lastIndexOf("\\") + 1);
            return filePath.substring(filePath.lastIndexOf(".") + 1);
        }
        return "";
    }
    /**
     * 是否是pdf
     */
    public static boolean isPdf(String url) {
        return getSuffixName(url).equalsIgnoreCase(PDF);
    }

    /**
     * 是否是附件
     */
    public static boolean isAttachment(String url) {
        return getSuffixName(url).equalsIgnoreCase(PDF) || getSuffixName(url).equalsIgnoreCase(DOC) || getSuffixName(url).equalsIgnoreCase(DOCX)
                || getSuffixName(url).equalsIgnoreCase(XLS) || getSuffixName(url).equalsIgnoreCase(XLSX);
    }
}
