/*
 * Response wrapper for a rob broker list: data holds the RobedBroker entries, a total count, the
 * server's current time and a summary of the order. RobedOrder is Parcelable, so that summary can
 * pass between Android components along with the Parcelable brokers.
 */
package com.dradetor.burro_cargo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dradetor.framework.bean.BaseResponse;

import java.util.List;

public class RobedBrokerListRsp extends BaseResponse {

    public RobedBrokerList data;

    public static class RobedBrokerList {
        public List<RobedBroker> list;
        public int total;
        //服务器当前时间
        public long serverTime;
        public RobedOrder order;

        public static class RobedOrder implements Parcelable {
            public String payType;
            public int payTypeValue;
            public String startAddress;
            public String endAddress;
            public int depositStatus;

            /**
             * Reads payType, payTypeValue, startAddress and endAddress in the order writeToParcel
             * writes them. A change on one side must be matched on the other, or later reads
             * shift.
             */
            protected RobedOrder(Parcel in) {
                payType = in.readString();
                payTypeValue = in.readInt();
                startAddress = in.readString();
                endAddress = in.readString();
            }

            /**
             * Leaves all fields at their defaults, for building an instance without a Parcel.
             */
            public RobedOrder() {

            }

            /**
             * Returns 0 because no file descriptors are held.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(payType);
                dest.writeInt(payTypeValue);
                dest.writeString(startAddress);
                dest.writeString(endAddress);
            }

            /**
             * Static CREATOR that Android uses to rebuild RobedOrder instances and arrays from a
             * Parcel.
             */
            public static final Creator<RobedOrder> CREATOR = new Creator<RobedOrder>() {
                @Override
                public RobedOrder createFromParcel(Parcel in) {
                    return new RobedOrder(in);
                }

                @Override
                public RobedOrder[] newArray(int size) {
                    return new RobedOrder[size];
                }
            };
        }

    }
}
