/*
 * Stand-in for OkGo's Progress (com.lzy.okgo.model): the state of one download.
 */
package com.lzy.okgo.model;

public class Progress {

    /**
     * OkGo also has WAITING and PAUSE; this stub never waits or pauses.
     */
    public static final int NONE = 0;
    public static final int LOADING = 2;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public float fraction;
    public long totalSize = -1;
    public long currentSize;
    public int status = NONE;
    public Throwable exception;

    @Override
    public String toString() {
        return "Progress{tag=" + tag + ", url=" + url + ", filePath=" + filePath + ", fraction=" + fraction
                + ", currentSize=" + currentSize + ", totalSize=" + totalSize + ", status=" + status + "}";
    }
}
