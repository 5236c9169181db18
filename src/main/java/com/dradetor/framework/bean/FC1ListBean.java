/*
 * Models a paged vehicle list response: data holds a page total and a list of vehicle entries,
 * each with owner, contact, size, type and coordinate fields. Everything is reached through plain
 * getters and setters, with no conversion or checking.
 */
package com.dradetor.framework.bean;

import java.io.Serializable;
import java.util.List;

public class FC1ListBean extends BaseResponse {

    /**
     * Null until set; getData performs no fallback.
     */
    private DataBean data;

  
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int pageTotal;
        /**
         * May be null until set; getList returns the stored list itself, so changes made through
         * it change this bean.
         */
        private List<ListBean> list;

        public int getPageTotal() {
            return pageTotal;
        }

        public void setPageTotal(int pageTotal) {
            this.pageTotal = pageTotal;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Serializable, unlike its enclosing DataBean, so one entry can be serialized on its own.
         */
        public static class ListBean implements Serializable{
         
            /**
             * Read through isAddStatu, following the getter naming used for boolean fields.
             */
            private boolean addStatu;
            private int belongUid;
            private int capacity;
            private String contactPhone;
            /**
             * distance, latitude and longitude are doubles that default to 0.0, which cannot be
             * told apart from a real zero.
             */
            private double distance;
            private String driverName;
            private String img;
            private double latitude;
            private int length;
            private double longitude;
            private String typeName;
            /**
             * An int here, whereas the vehicle record in Fa_vehicle_query_phoneBean keeps valid as
             * a boolean.
             */
            private int valid;
            /**
             * vehicleId and belongUid are int, so identifiers above 2147483647 do not fit.
             */
            private int vehicleId;
            private String vehicleNum;

            public boolean isAddStatu() {
                return addStatu;
            }

            public void setAddStatu(boolean addStatu) {
                this.addStatu = addStatu;
            }

            public int getBelongUid() {
                return belongUid;
            }

            public void setBelongUid(int belongUid) {
                this.belongUid = belongUid;
            }

            public int getCapacity() {
                return capacity;
            }

            public void setCapacity(int capacity) {
                this.capacity = capacity;
            }

            public String getContactPhone() {
                return contactPhone;
            }

            public void setContactPhone(String contactPhone) {
                this.contactPhone = contactPhone;
            }

            public double getDistance() {
                return distance;
            }

            public void setDistance(double distance) {
                this.distance = distance;
            }

            public String getDriverName() {
                return driverName;
            }

            public void setDriverName(String driverName) {
                this.driverName = driverName;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public int getLength() {
                return length;
            }

            public void setLength(int length) {
                this.length = length;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public int getValid() {
                return valid;
            }

            public void setValid(int valid) {
                this.valid = valid;
            }

            public int getVehicleId() {
                return vehicleId;
            }

            public void setVehicleId(int vehicleId) {
                this.vehicleId = vehicleId;
            }

            public String getVehicleNum() {
                return vehicleNum;
            }

            public void setVehicleNum(String vehicleNum) {
                this.vehicleNum = vehicleNum;
            }
        }
    }
}
