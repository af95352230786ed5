/*
 * Plain holder of token and openid strings, with snake-case field names.
 */
package com.zf.windpower.core.data.pojo.account;

public class WxLoginInfo {
    public String access_token;//接口调用凭证
    public String refresh_token;//用户刷新access_token
    public String openid;//授权用户唯一标识
    public String token;//用户授权唯一凭证
}
