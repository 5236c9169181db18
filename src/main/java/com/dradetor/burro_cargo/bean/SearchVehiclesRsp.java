/*
 * Response wrapper for a vehicle search: data holds a result count, a list of VehiclesVoItem
 * entries that each describe one vehicle and its driver, and a hasNext flag. Both nested classes
 * are non-static inner classes, so building one directly in Java code needs an enclosing
 * SearchVehiclesRsp. VehiclesVoItem has a plain getter for every field, and the fields also stay
 * public.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

import java.util.ArrayList;

public class SearchVehiclesRsp extends BaseResponse{

    public Data data;

    public class VehiclesVoItem {
        public String vehicleNumber;
        public String vehicleLength;
        public String vehicleType;
        public String driverName;
        public long driverId;
        public String driverPhone;
        public String img;
        public String imgSmall;
        public boolean isHonest;
        public boolean realNameAuth;
        public boolean vehicleNumberAuth;
        /**
         * callTimes and evaluationTimes are Strings, so they arrive as text and must be parsed
         * before any arithmetic.
         */
        public String callTimes;
        public String evaluationTimes;
        public String vehicleAddress;
        public ArrayList<String> cities;
        public long distance;
        public boolean backFlag;

        public String getVehicleNumber() {
            return vehicleNumber;
        }

        public String getVehicleLength() {
            return vehicleLength;
        }

        public String getVehicleType() {
            return vehicleType;
        }

        public String getDriverName() {
            return driverName;
        }

        public long getDriverId() {
            return driverId;
        }

        public String getDriverPhone() {
            return driverPhone;
        }

        public String getImg() {
            return img;
        }

        public String getImgSmall() {
            return imgSmall;
        }

        /**
         * Named getIsHonest rather than isHonest, unlike the other boolean getters here.
         */
        public boolean getIsHonest() {
            return isHonest;
        }

        public boolean isRealNameAuth() {
            return realNameAuth;
        }

        public boolean isVehicleNumberAuth() {
            return vehicleNumberAuth;
        }

        public String getCallTimes() {
            return callTimes;
        }

        public String getEvaluationTimes() {
            return evaluationTimes;
        }

        public String getVehicleAddress() {
            return vehicleAddress;
        }

        /**
         * Returns the field's own list, so a caller that modifies it changes this item.
         */
        public ArrayList<String> getCities() {
            return cities;
        }

        public long getDistance() {
            return distance;
        }

        public boolean isBackFlag() {
            return backFlag;
        }
    }

    /**
     * count is a separate field and is not computed from vehiclesVoList here, so the two can
     * differ.
     */
    public class Data {
        public int count;
        public ArrayList<VehiclesVoItem> vehiclesVoList;
        public boolean hasNext;
    }
}
