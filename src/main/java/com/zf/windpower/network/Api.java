/*
 * Collects the server roots and the relative endpoint paths that ApiService uses. The strings are
 * compile-time constants, which is what lets them appear inside Retrofit annotations, including
 * joined forms such as NEWS + "/{news_id}". The paths have no leading slash, so Retrofit resolves
 * them under a base URL that ends in a slash. A leading slash would make them resolve from the
 * host root instead.
 */
package com.zf.windpower.network;

public class Api {
    public static final String
            BASE_URL = "https://service.example:18083/",
            BASE_URL_FILE = "https://service.example:28083/",
            SMS = "api/sms",
            REGIST = "api/regist",
            FORGETPWD = "api/forgetPwd",
            LOGIN_WITH_PWD = "api/pwdLogin",
            LOGIN_WITH_SMS = "api/smsLogin",
            APP_USER = "api/appUser",
            USER_QUESTION = "api/userQuestion",
            CHANGE_BIND_PHONE = "api/mobile",
            MESSAGE = "api/message",
            APP_PWD = "api/appPwd",
            QUESTION = "api/question",
            PRODUCT_ATTENTION = "api/productAttention",
            FACTORYS = "api/factorys",
            FAULT_TYPES = "api/faultTypes",
            PRODUCT = "api/product",
            REPAIR = "api/repair",
            REPAIRS = "api/repairs", // 报障列表+报障单详情
            SERVICE_APPLY = "api/serviceApply",
            SERVICE_APPLYS = "api/serviceApplys", // 服务列表
            UPLOAD = "api/upload",
            BANNERS = "api/banners",
            NEWS = "api/news",
            KNOWLEDGE = "api/knowledge",
            MANUAL = "api/manual",
            TOP_KEY_WORDS = "api/topkeywords",
            VERSION = "api/version",
            WX_LOGIN = "api/wxLogin",
            WX_ACCESS_TOKEN = "api/accessToken",
            WX_BIND_MOBILE = "api/bindMobile",
            WX_UNBIND = "api/unbindWx";
}
