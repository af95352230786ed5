/*
 * Response wrapper whose data is a list of Msg entities.
 */
package com.zf.windpower.core.data.pojo.user;

import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.dao.entity.Msg;

import java.util.List;

public class MsgListVo extends BaseVo {
    public List<Msg> data;
}
