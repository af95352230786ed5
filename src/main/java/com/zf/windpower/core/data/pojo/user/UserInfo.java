/*
 * User profile fields; the class extends BaseVo itself and is also what UserInfoVo carries as
 * data.
 */
package com.zf.windpower.core.data.pojo.user;

import com.zf.windpower.core.data.pojo.BaseVo;

/**
 * 描述:用户信息数据类实体类
 */
public class UserInfo extends BaseVo {

    public String avatarUrl;
    public String company;
    public String email;
    public int id;
    public String mobile;
    public String nickName;
    public String winSiteName;
}
