/*
 * Plain holder for the fields of one message, all public and nullable, with no behaviour of its
 * own.
 */
package com.zf.windpower.dao.entity;

public class Msg {
    public String content;
    public String fileName;
    public String originalFileName;

    public String messageType;
    public String subMessageType;
    public String sendTime;
    public Integer messageId;
    public String uid;

    public String readState;
}
