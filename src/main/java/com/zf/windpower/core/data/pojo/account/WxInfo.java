/*
 * Token and id strings that can travel in a Parcel. writeToParcel and the Parcel constructor use
 * the same field order, and the two must stay in step.
 */
package com.zf.windpower.core.data.pojo.account;

import android.os.Parcel;
import android.os.Parcelable;

public class WxInfo implements Parcelable{
    public String accessToken;
    public String refreshToken;
    public String openID;
    public String unionid;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * would swap the values.
     */
    protected WxInfo(Parcel in) {
        accessToken = in.readString();
        refreshToken = in.readString();
        openID = in.readString();
        unionid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeString(refreshToken);
        dest.writeString(openID);
        dest.writeString(unionid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild single instances and arrays of them from a Parcel.
     */
    public static final Creator<WxInfo> CREATOR = new Creator<WxInfo>() {
        @Override
        public WxInfo createFromParcel(Parcel in) {
            return new WxInfo(in);
        }

        @Override
        public WxInfo[] newArray(int size) {
            return new WxInfo[size];
        }
    };
}
