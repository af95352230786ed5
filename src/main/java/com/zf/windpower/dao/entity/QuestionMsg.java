/*
 * Room entity for the QuestionMsg table, keyed by a nullable id. pdfUrl is stored in the pdf_url
 * column, and type, being primitive, is never null.
 */
package com.zf.windpower.dao.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class QuestionMsg {
    @PrimaryKey
    public Integer id;
    public String content;
    public String time;
    public int type;
    @ColumnInfo(name = "pdf_url")
    public String pdfUrl;
    public String title;
}
