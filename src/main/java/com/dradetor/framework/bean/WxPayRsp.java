/*
 * Carries the WeChat payment parameters under data.weixinAppReq. WxPayInfo can be parcelled to
 * pass between Android components, writing and reading its seven strings in one fixed order.
 */
package com.dradetor.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A WeChat payment request: what the WeChat client needs to open its payment page.
 */
public class WxPayRsp extends BaseResponse {

    public Data data;

    public static class Data implements Serializable {
        public WxPayInfo weixinAppReq;
    }

    public static class WxPayInfo implements Parcelable {
        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * Java can't name a field package, so Gson maps the JSON key "package" onto weixinPackage.
         */
        @SerializedName("package")
        public String weixinPackage;
        public String noncestr;
        public String timestamp;
        public String sign;

        /**
         * This public no-argument constructor builds an empty instance, while CREATOR uses the
         * Parcel constructor.
         */
        public WxPayInfo() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        protected WxPayInfo(Parcel in) {
            appid = in.readString();
            partnerid = in.readString();
            prepayid = in.readString();
            weixinPackage = in.readString();
            noncestr = in.readString();
            timestamp = in.readString();
            sign = in.readString();
        }

        public static final Creator<WxPayInfo> CREATOR = new Creator<WxPayInfo>() {
            @Override
            public WxPayInfo createFromParcel(Parcel in) {
                return new WxPayInfo(in);
            }

            @Override
            public WxPayInfo[] newArray(int size) {
                return new WxPayInfo[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A new field must be written here and read in the Parcel constructor at the same
            // position, or every later field is read into the wrong one.
            dest.writeString(appid);
            dest.writeString(partnerid);
            dest.writeString(prepayid);
            dest.writeString(weixinPackage);
            dest.writeString(noncestr);
            dest.writeString(timestamp);
            dest.writeString(sign);
        }
    }
}
