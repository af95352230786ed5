/*
 * Response wrapper whose data is left untyped as Object.
 */
package com.zf.windpower.core.data.pojo.user;

import com.zf.windpower.core.data.pojo.BaseVo;

public class ProductInfoVo extends BaseVo {
    public Object data;
}
