/*
 * Login response whose data is untyped, like CommonVo, and takes any JSON shape.
 */
package com.zf.windpower.core.data.pojo.account;

import com.zf.windpower.core.data.pojo.BaseVo;

public class LoginInfo extends BaseVo{
    public Object data;
}
