/*
 * Plain holder of a single token string, without the base envelope fields.
 */
package com.zf.windpower.core.data.pojo.account;

public class TokenInfo {
    public String token;
}
