/*
 * Carries payment figures between Android components as a Parcelable: writeToParcel flattens the
 * eight fields, and CREATOR rebuilds them through the protected constructor in the same order.
 */
package com.dradetor.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderPayInfo implements Parcelable {
    public String startAddress;
    public String endAddress;
    public String orderNum;
    public double price;
    public double payPrice;
    public String couponPrice;
    public String insuranceExpectFee;
    public String insuranceFree;


    public OrderPayInfo() {
    }

    /**
     * Reads must follow exactly the order and types used in writeToParcel. Reordering or adding a
     * field on only one side shifts every later value and corrupts them.
     */
    protected OrderPayInfo(Parcel in) {
        startAddress = in.readString();
        endAddress = in.readString();
        orderNum = in.readString();
        price = in.readDouble();
        payPrice = in.readDouble();
        couponPrice = in.readString();
        insuranceExpectFee = in.readString();
        insuranceFree = in.readString();
    }

    public static final Creator<OrderPayInfo> CREATOR = new Creator<OrderPayInfo>() {
        @Override
        public OrderPayInfo createFromParcel(Parcel in) {
            return new OrderPayInfo(in);
        }

        @Override
        public OrderPayInfo[] newArray(int size) {
            return new OrderPayInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(startAddress);
        parcel.writeString(endAddress);
        parcel.writeString(orderNum);
        parcel.writeDouble(price);
        parcel.writeDouble(payPrice);
        parcel.writeString(couponPrice);
        parcel.writeString(insuranceExpectFee);
        parcel.writeString(insuranceFree);
    }
}
