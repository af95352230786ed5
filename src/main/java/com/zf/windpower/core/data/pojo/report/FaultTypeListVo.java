/*
 * Response envelope whose data field is a list of FaultType nodes, each possibly holding children.
 */
package com.zf.windpower.core.data.pojo.report;

import com.zf.windpower.core.data.pojo.BaseVo;

import java.util.List;

public class  FaultTypeListVo extends BaseVo {
    public List<FaultType> data;
}
