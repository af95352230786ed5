/*
 * Response wrapper whose data field is the user's UserInfo.
 */
package com.zf.windpower.core.data.pojo.user;

import com.zf.windpower.core.data.pojo.BaseVo;

/**
 * 描述:用户信息数据类
 */
public class UserInfoVo extends BaseVo {
    public UserInfo data;
}
