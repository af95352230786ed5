/*
 * Holds gearbox product information so it can be shown and passed between screens as a Parcelable.
 * An instance is filled in one of two ways: CREATOR rebuilds it through the Parcel constructor, or
 * it is created empty and trans copies the product fields out of a ProductAndAttention. Its fields
 * match ProductAndAttention except that attention has no counterpart here. Its parcel order is
 * alphabetical by field name, not the order ProductAndAttention uses.
 */
package com.zf.windpower.core.data.pojo.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述:齿轮箱信息解析类
 */
public class ProductInfo implements Parcelable {

    public String createTime;
    public String createUser;
    public String description;
    public String expiredDate;
    public String factory;
    public String guaranteeMonth;
    public String lubricatingOil;
    public String lubricatingOilQuantity;
    public String manufactureDate;
    public String materialCode;
    public String model;
    public String power;
    public int productId;
    public String rpm;
    public String seriesNumber;
    public String speedRatio;
    public String status;

    /**
     * Reads in the same order as writeToParcel. productId is the thirteenth value here but the
     * third in ProductAndAttention, so a parcel written by one class cannot be read back by the
     * other.
     */
    protected ProductInfo(Parcel in) {
        createTime = in.readString();
        createUser = in.readString();
        description = in.readString();
        expiredDate = in.readString();
        factory = in.readString();
        guaranteeMonth = in.readString();
        lubricatingOil = in.readString();
        lubricatingOilQuantity = in.readString();
        manufactureDate = in.readString();
        materialCode = in.readString();
        model = in.readString();
        power = in.readString();
        productId = in.readInt();
        rpm = in.readString();
        seriesNumber = in.readString();
        speedRatio = in.readString();
        status = in.readString();
    }

    public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel in) {
            return new ProductInfo(in);
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };

    /**
     * Empty instance for trans to fill; every String starts null and productId starts at 0.
     */
    public ProductInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must stay identical to the Parcel constructor, because Parcel values carry no
     * names and are matched only by position.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(createTime);
        parcel.writeString(createUser);
        parcel.writeString(description);
        parcel.writeString(expiredDate);
        parcel.writeString(factory);
        parcel.writeString(guaranteeMonth);
        parcel.writeString(lubricatingOil);
        parcel.writeString(lubricatingOilQuantity);
        parcel.writeString(manufactureDate);
        parcel.writeString(materialCode);
        parcel.writeString(model);
        parcel.writeString(power);
        parcel.writeInt(productId);
        parcel.writeString(rpm);
        parcel.writeString(seriesNumber);
        parcel.writeString(speedRatio);
        parcel.writeString(status);
    }

    /**
     * Overwrites all seventeen fields with the source's values, nulls included, and drops the
     * source's attention. Strings are shared by reference, which causes no aliasing trouble
     * because String is immutable. A null argument throws NullPointerException on the first field
     * read.
     */
    public void trans(ProductAndAttention productAndAttention) {
        this.createTime = productAndAttention.createTime;
        this.createUser = productAndAttention.createUser;
        this.description = productAndAttention.description;
        this.expiredDate = productAndAttention.expiredDate;
        this.factory = productAndAttention.factory;
        this.guaranteeMonth = productAndAttention.guaranteeMonth;
        this.lubricatingOil = productAndAttention.lubricatingOil;
        this.lubricatingOilQuantity = productAndAttention.lubricatingOilQuantity;
        this.manufactureDate = productAndAttention.manufactureDate;
        this.materialCode = productAndAttention.materialCode;
        this.model = productAndAttention.model;
        this.power = productAndAttention.power;
        this.productId = productAndAttention.productId;
        this.rpm = productAndAttention.rpm;
        this.seriesNumber = productAndAttention.seriesNumber;
        this.speedRatio = productAndAttention.speedRatio;
        this.status = productAndAttention.status;
    }

}
