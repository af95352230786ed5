/*
 * Wraps Uri.parse so query parameters can be read by name; getParameter gives null when the URL
 * lacks that parameter.
 */
package com.zf.windpower.util;

import android.net.Uri;

/**
 * Reads the query parameters of a URL.
 */
public class URLParser {
    private final Uri uri;

    private URLParser(String url) {
        uri = Uri.parse(url);
    }

    public static URLParser fromURL(String url) {
        return new URLParser(url);
    }

    public String getParameter(String name) {
        return uri.getQueryParameter(name);
    }
}
