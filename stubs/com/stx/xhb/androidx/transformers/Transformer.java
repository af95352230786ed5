/*
 * Stand-in for the XBanner library (com.stx.xhb.androidx), which no registry serves: the page
 * change animations a banner can use; Default is the pager's plain slide.
 */
package com.stx.xhb.androidx.transformers;

public enum Transformer {
    Default
}
