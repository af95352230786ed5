/*
 * String key constants kept in one place, so that code writing a value and code reading it use
 * identical key text.
 */
package com.zf.windpower.config;

public class BudKey {
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String WX_INFO = "wx_info";
    public static final String HANDLER = "handler";

    public static final String CODE = "code";
    public static final String REGISTER_KEY = "register_key";

    public static final String PRODUCT = "product";
    public static final String PRODUCT_CODE = "product_code";
    public static final String FACTORY_CODE = "factory_code";
    public static final String ID = "id";

    public static final String SUPPORT_TYPE_NAME = "support_type_name";
    public static final String SUPPORT_TYPE_CODE = "support_type_code";
    public static final String FEN_CODE = "fen_code";

    /**
     * Unlike the other keys, this text is camel case, so readers must use the constant rather than
     * a snake-case spelling.
     */
    public static final String FROM_TYPE = "fromType";
}
