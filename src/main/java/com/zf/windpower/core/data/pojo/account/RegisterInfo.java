/*
 * Register response whose string data is private and has no accessor here.
 */
package com.zf.windpower.core.data.pojo.account;

import com.zf.windpower.core.data.pojo.BaseVo;

public class RegisterInfo extends BaseVo{
    private String data;
}
