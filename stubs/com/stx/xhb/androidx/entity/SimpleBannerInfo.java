/*
 * Stand-in for the XBanner library (com.stx.xhb.androidx), which no registry serves: the base of
 * one banner item, naming the image it shows.
 */
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {
    public abstract Object getXBannerUrl();
}
