package com.zf.windpower.core.data.source;

import com.zf.windpower.core.data.BaseRepository;

/**
 * 描述:关于我们资源处理类
 */
public class AboutUsRepository extends BaseRepository {
}
