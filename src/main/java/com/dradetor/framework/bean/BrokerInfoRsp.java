/*
 * Models a broker profile response in which data wraps a Data1 that in turn wraps the Data
 * profile. The profile carries counts, ratings, company details, key-value config items and a list
 * of evaluations. Fields are public and read directly, except that BrokerInfo keeps several of
 * them behind getters.
 */
package com.dradetor.framework.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BrokerInfoRsp extends BaseResponse {

    public static class Data implements Serializable {

        public String name;

        public String phone;

        public int robOkNum;

        public int responseTime;

        public String robOkRate;

        public int credit;

        public int monthRobOkNum;

        public int robNum;

        public String head;

        public ArrayList<ConfigItem> configItem;

        public double robPrice;

        public String orderId;

        public float star;

        public String headSmall;

        /**
         * Starts at -1, as grade does, so a value that was never assigned stays distinguishable
         * from 0.
         */
        public int goldFlag = -1;

        public String companyProvince;

        public String companyCity;

        public String companyCounty;

        public String companyAddress;

        public String companyName;

        public boolean companyLicenseAuth;

        public ArrayList<BrokerInfo> evaluates;

        public int favorVehicleNum;

        public boolean realNameAuth;

        public boolean joinAuth;

        public int grade = -1;

    }

    public static class ConfigItem implements Serializable {

        public String name;

        public String value;

    }

    /**
     * Extra wrapping level, so the profile is reached as data.data.
     */
    public static class Data1 {

        public Data data;

    }

    public Data1 data;

    /**
     * Serializable, as Data holds a list of it.
     */
    public static class BrokerInfo implements Serializable {

        public int id;

        public long brokerId;

        public String orderid;

        protected String startAddress;

        protected String endAddress;

        protected String detail;

        public String head;

        public String headSmall;

        protected String ownerName;

        protected float star;

        protected String time;

        public long createTime;

        public long updateTime;

        public int type;

        public int isAnon;

        public String getLine() {
            // Joins start and end with a hyphen; a missing address appears as the text null, e.g.
            // "null-Shanghai".
            return startAddress + "-" + endAddress;
        }

        public String getName() {
            return ownerName;
        }

        public String getRemark() {
            return detail;
        }

        public float getStar() {
            return star;
        }

        public String getTime() {
            return time;
        }

        public boolean isAnon() {
            // Only the value 1 counts as anonymous; 0, 2 or any other value returns false.
            return isAnon == 1;
        }

    }
}
