/*
 * Holds only an event key, generated when the first instance is constructed and then shared by all
 * instances. No requests are made here.
 */
package com.zf.windpower.core.data.source;

import com.zf.windpower.core.data.BaseRepository;
import com.zf.windpower.util.StringUtil;

public class ReportHistoryRepository extends BaseRepository {

    public static String EVENT_PRODUCT_FOCUS_LIST;

    {
        if (EVENT_PRODUCT_FOCUS_LIST == null) {
            EVENT_PRODUCT_FOCUS_LIST = StringUtil.getEventKey();
        }
    }

}
