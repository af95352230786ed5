/*
 * Upload response envelope carrying a single string as its data field.
 */
package com.zf.windpower.core.data.pojo;

public class ImageUploadVo extends BaseVo {
    public String data;
}
