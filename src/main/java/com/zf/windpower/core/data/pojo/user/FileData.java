/*
 * Parses a file upload response; data holds the stored file's id, name and content type, plus the
 * name it was uploaded under.
 */
package com.zf.windpower.core.data.pojo.user;

import com.zf.windpower.core.data.pojo.BaseVo;

/**
 * 描述:文件上传解析类
 */
public class FileData extends BaseVo {

    public DataBean data;

    public static class DataBean {
        public String contentType;
        public String fileId;
        public String fileName;
        public String originalFilename;
    }
}
