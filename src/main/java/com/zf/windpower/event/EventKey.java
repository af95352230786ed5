/*
 * Holds the keys used to tag app events. Each key is filled by its own StringUtil.getEventKey call
 * when the class is initialized, in declaration order. Because the values come from method calls,
 * they are not compile-time constants: they cannot serve as switch case labels or annotation
 * values, and exist only after class initialization.
 */
package com.zf.windpower.event;

import com.zf.windpower.util.StringUtil;

public class EventKey {
    public static String
            EVENT_KEY_FINISH = StringUtil.getEventKey(),
            EVENT_KEY_REFRESH = StringUtil.getEventKey(),
            EVENT_KEY_REFRESH_PAYMENT_HISTORY_LIST = StringUtil.getEventKey(),
            EVENT_KEY_SELECT_GEAR_BOX = StringUtil.getEventKey(),
            EVENT_KEY_SELECT_GEAR_BOX_2 = StringUtil.getEventKey(),
            EVENT_KEY_SELECT_FACTORY = StringUtil.getEventKey(),
            EVENT_KEY_SELECT_FACTORY_2 = StringUtil.getEventKey(),
            EVENT_KEY_SELECT_FAULT_TYPE = StringUtil.getEventKey(),
            EVENT_KEY_HANDLE_PHOTO = StringUtil.getEventKey(),
            EVENT_KEY_HANDLE_PHOTO_AVATAR = StringUtil.getEventKey(),
            EVENT_KEY_UPLOAD_IMAGE_AVATAR = StringUtil.getEventKey(),
            EVENT_KEY_MODIFY_FEN_SUC = StringUtil.getEventKey(),
            USER_INFO_MODIFY = StringUtil.getEventKey(),
            ADD_GEAR_BOX = StringUtil.getEventKey(),
            FOCUS_CHANGE = StringUtil.getEventKey(),
            WX_CODE = StringUtil.getEventKey(),
            LOGIN_CLOSE = StringUtil.getEventKey();
}
