/*
 * Plain holder for nickname, avatar, email and wind site name.
 */
package com.zf.windpower.core.data.pojo.user;

public class UserData{

    public String nickName;
    public String avatar;
    public String email;
    public String windSiteName;
}
