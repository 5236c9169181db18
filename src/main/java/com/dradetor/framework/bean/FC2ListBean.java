/*
 * Holds one page of fleet entries as private fields reached only through getters, nested as data,
 * then list, then one ListBean per vehicle.
 */
package com.dradetor.framework.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the owner's own fleet (the vehicles he added).
 */
public class FC2ListBean extends BaseResponse {

    private DataBean data;

    /**
     * Returns null when the reply carried no data, so check it before calling getList.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Only ListBean is Serializable, so a single vehicle can go into an Intent extra while a whole
     * DataBean cannot.
     */
    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One vehicle of the fleet and its driver.
         */
        public static class ListBean implements Serializable {

            private long driverId;
            private String driverName;
            private String contactPhone;
            private String vehicleNum;
            private String typeName;
            /**
             * Holds the vehicle length as an int, which stays 0 when it is not set.
             */
            private int length;
            private String img;

            public long getDriverId() {
                return driverId;
            }

            public String getDriverName() {
                return driverName;
            }

            public String getContactPhone() {
                return contactPhone;
            }

            public String getVehicleNum() {
                return vehicleNum;
            }

            public String getTypeName() {
                return typeName;
            }

            public int getLength() {
                return length;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
