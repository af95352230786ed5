/*
 * Banner item for the XBanner library; getXBannerUrl returns imgUrl as the image source the banner
 * loads.
 */
package com.zf.windpower.core.data.pojo.home;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

public class Banner extends SimpleBannerInfo {
    public int id;
    public String imgUrl;
    public String newsId;
    public String newsFlag;
    public String createTime;
    public int sort;

    @Override
    public Object getXBannerUrl() {
        return imgUrl;
    }
}
