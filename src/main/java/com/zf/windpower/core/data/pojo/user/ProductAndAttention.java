/*
 * Carries one gearbox product record plus an attention string, and lets it move between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel work as a pair:
 * writeToParcel writes the eighteen fields in a fixed order, and the constructor reads them back
 * in that same order. CREATOR calls the constructor to rebuild single instances and sizes arrays
 * for batches.
 */
package com.zf.windpower.core.data.pojo.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述:自定义齿轮箱搜索业务类
 */
public class ProductAndAttention implements Parcelable {

    public String factory;
    public String lubricatingOil;
    public int productId;
    public String expiredDate;
    public String description;
    public String materialCode;
    public String rpm;
    public String seriesNumber;
    public String guaranteeMonth;
    public String lubricatingOilQuantity;
    public String speedRatio;
    public String createTime;
    public String manufactureDate;
    public String attention;
    public String createUser;
    public String model;
    public String power;
    public String status;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. productId is the only int
     * and sits third, so reordering or adding a field on one side only would shift every later
     * value into the wrong field.
     */
    protected ProductAndAttention(Parcel in) {
        factory = in.readString();
        lubricatingOil = in.readString();
        productId = in.readInt();
        expiredDate = in.readString();
        description = in.readString();
        materialCode = in.readString();
        rpm = in.readString();
        seriesNumber = in.readString();
        guaranteeMonth = in.readString();
        lubricatingOilQuantity = in.readString();
        speedRatio = in.readString();
        createTime = in.readString();
        manufactureDate = in.readString();
        attention = in.readString();
        createUser = in.readString();
        model = in.readString();
        power = in.readString();
        status = in.readString();
    }

    public static final Creator<ProductAndAttention> CREATOR = new Creator<ProductAndAttention>() {
        @Override
        public ProductAndAttention createFromParcel(Parcel in) {
            return new ProductAndAttention(in);
        }

        @Override
        public ProductAndAttention[] newArray(int size) {
            return new ProductAndAttention[size];
        }
    };

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be written here and also read in the constructor at the same position, or
     * unparceling yields mismatched values.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(factory);
        parcel.writeString(lubricatingOil);
        parcel.writeInt(productId);
        parcel.writeString(expiredDate);
        parcel.writeString(description);
        parcel.writeString(materialCode);
        parcel.writeString(rpm);
        parcel.writeString(seriesNumber);
        parcel.writeString(guaranteeMonth);
        parcel.writeString(lubricatingOilQuantity);
        parcel.writeString(speedRatio);
        parcel.writeString(createTime);
        parcel.writeString(manufactureDate);
        parcel.writeString(attention);
        parcel.writeString(createUser);
        parcel.writeString(model);
        parcel.writeString(power);
        parcel.writeString(status);
    }
}
