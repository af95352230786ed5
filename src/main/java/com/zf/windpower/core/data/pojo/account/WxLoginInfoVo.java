/*
 * Response envelope whose data is untyped and takes any JSON shape.
 */
package com.zf.windpower.core.data.pojo.account;

import com.zf.windpower.core.data.pojo.BaseVo;

public class WxLoginInfoVo extends BaseVo {
    public Object data;
}
