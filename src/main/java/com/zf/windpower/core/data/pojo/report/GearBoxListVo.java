/*
 * Response envelope whose data field is a list of GearBox records.
 */
package com.zf.windpower.core.data.pojo.report;

import com.zf.windpower.core.data.pojo.BaseVo;

import java.util.List;

public class GearBoxListVo extends BaseVo {
    public List<GearBox> data;
}
