/*
 * Parses a query-style string such as a=1&b=2 into a String-to-String map and reads typed values
 * from it with fallbacks. parse splits on & and then on =, and the getters convert the stored
 * string, returning the caller's default when the key is missing or the text will not convert.
 */
package com.zf.windpower.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class AfFormData extends HashMap<String, String> {
    /**
     * 解析参数表单
     */
    public static AfFormData parse(String data, String encoding) {
        AfFormData rv = new AfFormData();
        if (data == null) {
            return rv;
        }
        String[] items = data.split("&");
        for (String item : items) {
            // A null string yields an empty map, and an item without = maps its key to the empty
            // string: "a&b=2" gives a="" and b="2". Only the text up to a second = is kept, and a
            // repeated key keeps its last value.
            String[] keyValue = item.split("=");
            String key = keyValue[0];
            String val = keyValue.length > 1 ? keyValue[1] : "";
            // 解码
            if (encoding != null && val.indexOf("%") >= 0) {
                try {
                    val = URLDecoder.decode(val, encoding);
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    System.out.println("** URL解码出错: " + key + ", " + val + ", ERROR" + e.getMessage());
                }
            }
            rv.put(key, val);
        }
        return rv;
    }
    /**
     * [整型]获取请求参数
     */
    public int getInt(String key, int def) {
        try {
            // Integer.valueOf throws on a missing (null) or non-numeric value, and the catch turns
            // that into def.
            return Integer.valueOf(get(key));
        } catch (Exception e) {
        }
        return def;
    }

    public long getLong(String key, Long def) {
        try {
            return Long.valueOf(get(key));
        } catch (Exception e) {
        }
        return def;
    }

    /**
     * [字符串]获取请求参数
     */
    public String getString(String key, String def) {
        try {
            String value = get(key);
            if (value != null) {
                return value;
            }
        } catch (Exception e) {
        }
        return def;
    }

    /**
     * [布尔型]获取请求参数
     */
    public boolean getBoolean(String key, boolean def) {
        try {
            return Boolean.valueOf(get(key));
        } catch (Exception e) {
        }
        return def;
    }
}
