/*
 * Holds a list of keyword strings, without the base envelope fields.
 */
package com.zf.windpower.core.data.pojo.knowledge;

import java.util.List;

public class SearchHistory {
    public List<String> keyWordList;
}
