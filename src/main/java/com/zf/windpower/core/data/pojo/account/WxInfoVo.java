/*
 * Response envelope whose data field is parsed as a WxInfo object.
 */
package com.zf.windpower.core.data.pojo.account;

import com.zf.windpower.core.data.pojo.BaseVo;

public class WxInfoVo extends BaseVo {
    public WxInfo data;
}
