/*
 * Account response whose data is a Parcelable record that writes its fields to a Parcel and reads
 * them back in the same order.
 */
package com.dradetor.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class MyAccountBean extends BaseResponse {

    public static class MyAccountInfo implements Parcelable {

        public boolean fitPwd;
        public BigDecimal balance;
        public int bankSize;
        public BankCardInfo defaultBank;
        public String agreement;
        public String support;


        /**
         * Reads in exactly the order writeToParcel writes, so reordering either side alone shifts
         * every later field; fitPwd comes back true for any nonzero byte.
         */
        protected MyAccountInfo(Parcel in) {
            fitPwd = in.readByte() != 0;
            balance = (BigDecimal) in.readSerializable();
            bankSize = in.readInt();
            defaultBank = (BankCardInfo) in.readSerializable();
            agreement = in.readString();
            support = in.readString();
        }

        public MyAccountInfo() {

        }

        /**
         * Parcelable requires this static CREATOR field; it rebuilds records through the protected
         * constructor.
         */
        public static final Creator<MyAccountInfo> CREATOR = new Creator<MyAccountInfo>() {
            @Override
            public MyAccountInfo createFromParcel(Parcel in) {
                return new MyAccountInfo(in);
            }

            @Override
            public MyAccountInfo[] newArray(int size) {
                return new MyAccountInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (fitPwd ? 1 : 0));
            dest.writeSerializable(balance);
            dest.writeInt(bankSize);
            // writeSerializable takes a Serializable, so BankCardInfo must implement it for this
            // line to compile.
            dest.writeSerializable(defaultBank);
            dest.writeString(agreement);
            dest.writeString(support);
        }
    }

    public MyAccountInfo data;
}
