/*
 * Response envelope whose data field is a list of Factory entries.
 */
package com.zf.windpower.core.data.pojo.report;

import com.zf.windpower.core.data.pojo.BaseVo;

import java.util.List;

public class FactoryListVo extends BaseVo {
    public List<Factory> data;
}
