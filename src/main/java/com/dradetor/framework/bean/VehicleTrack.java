/*
 * Holds a vehicle track response: data is a list of position records, and addTime and distance sit
 * beside it at the top level. Each DataBean keeps latitude and longitude as the strings that
 * arrive in JSON. They are converted to double only when read through getLat and getLon; every
 * other getter returns its field as stored.
 */
package com.dradetor.framework.bean;

import java.util.List;

public class VehicleTrack extends BaseResponse {

    /**
     * Gson sets private fields directly by reflection, so parsing does not depend on the setters.
     */
    private List<DataBean> data;

    private long addTime;
    private double distance;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * One record of the track. The fields typed Object receive whatever Gson's generic mapping
     * yields for their JSON value: a Double for a number, a String, a map for an object, or null.
     */
    public static class DataBean {
        private int id;
        private long utc;
        private String alc;
        private String adr;
        private String vno;
        private String lon;
        private long locEndTime;
        private String orderId;
        private String lat;
        private long createTime;
        private Object temp;
        private String spd;
        private Object temphight;
        private String drc;
        private Object weather;
        private String bst;
        private long locStartTime;
        private String est;
        private Object templow;
        private String driverId;
        private Object updateTime;
        private Object weatherDate;


        public String getAdr() {
            return adr;
        }

        public String getAlc() {
            return alc;
        }

        public String getBst() {
            return bst;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDrc() {
            return drc;
        }

        public String getDriverId() {
            return driverId;
        }

        public String getEst() {
            return est;
        }

        public int getId() {
            return id;
        }

        /**
         * Parses on every call, so "31.2304" gives 31.2304. A null lat throws NullPointerException
         * and non-numeric text such as "abc" throws NumberFormatException, so callers must handle
         * missing positions before reading.
         */
        public double getLat() {
            return Double.parseDouble(lat);
        }

        public long getLocEndTime() {
            return locEndTime;
        }

        public long getLocStartTime() {
            return locStartTime;
        }

        /**
         * Same parsing and the same exceptions as getLat, applied to lon.
         */
        public double getLon() {
            return Double.parseDouble(lon);
        }

        public String getOrderId() {
            return orderId;
        }

        public String getSpd() {
            return spd;
        }

        public Object getTemp() {
            return temp;
        }

        public Object getTemphight() {
            return temphight;
        }

        public Object getTemplow() {
            return templow;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public long getUtc() {
            return utc;
        }

        public String getVno() {
            return vno;
        }

        public Object getWeather() {
            return weather;
        }

        public Object getWeatherDate() {
            return weatherDate;
        }


        public void setAdr(String adr) {
            this.adr = adr;
        }

        public void setAlc(String alc) {
            this.alc = alc;
        }

        public void setBst(String bst) {
            this.bst = bst;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDrc(String drc) {
            this.drc = drc;
        }

        public void setDriverId(String driverId) {
            this.driverId = driverId;
        }

        public void setEst(String est) {
            this.est = est;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Stores the raw text unchecked; nothing is validated until getLat parses it.
         */
        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLocEndTime(long locEndTime) {
            this.locEndTime = locEndTime;
        }

        public void setLocStartTime(long locStartTime) {
            this.locStartTime = locStartTime;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setSpd(String spd) {
            this.spd = spd;
        }

        public void setTemp(Object temp) {
            this.temp = temp;
        }

        public void setTemphight(Object temphight) {
            this.temphight = temphight;
        }

        public void setTemplow(Object templow) {
            this.templow = templow;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public void setUtc(long utc) {
            this.utc = utc;
        }

        public void setVno(String vno) {
            this.vno = vno;
        }

        public void setWeather(Object weather) {
            this.weather = weather;
        }

        public void setWeatherDate(Object weatherDate) {
            this.weatherDate = weatherDate;
        }
    }
}
