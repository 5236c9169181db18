/*
 * Models a response whose result holds a list of entries, each pairing a position record with a
 * weather record, beneath the code and message inherited from BaseResponse. All values are plain
 * fields reached through getters and setters. Position values are kept as strings, and latitude
 * and longitude are converted to double only at the moment they are read.
 */
package com.dradetor.framework.bean;

import java.util.List;

public class BDSBean extends BaseResponse {


    /**
     * Null until set, like every nested field here, so any level from result to data to a single
     * entry may be absent.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One entry of the list; either of its two records may be null.
         */
        public static class DataBean {
            private PositionInfoBean positionInfo;
            private WeatherInfoBean weatherInfo;

            public PositionInfoBean getPositionInfo() {
                return positionInfo;
            }

            public WeatherInfoBean getWeatherInfo() {
                return weatherInfo;
            }

            public void setPositionInfo(PositionInfoBean positionInfo) {
                this.positionInfo = positionInfo;
            }

            public void setWeatherInfo(WeatherInfoBean weatherInfo) {
                this.weatherInfo = weatherInfo;
            }

            /**
             * Position record in which every field is a String, including the coordinates.
             */
            public static class PositionInfoBean {
            
                private String adr;
                private String drc;
                private String lat;
                private String lon;
                private String spd;
                private String utc;
                private String vno;

                public String getAdr() {
                    return adr;
                }

                public String getDrc() {
                    return drc;
                }

                /**
                 * Parses the stored text on each call; for example "31.25" yields 31.25. A null
                 * value throws NullPointerException and non-numeric text throws
                 * NumberFormatException, so this getter can fail even though setLat accepted the
                 * value.
                 */
                public double getLat() {

                    return  Double.parseDouble(lat);
                }

                public double getLon() {

                    // Same parsing and the same failure cases as getLat, applied to lon.
                    return Double.parseDouble(lon);
                }

                public String getSpd() {
                    return spd;
                }

                public String getUtc() {
                    return utc;
                }

                public String getVno() {
                    return vno;
                }

                public void setAdr(String adr) {
                    this.adr = adr;
                }

                public void setDrc(String drc) {
                    this.drc = drc;
                }

                /**
                 * Stores the raw text unchecked; a bad value surfaces only when getLat is called.
                 */
                public void setLat(String lat) {
                    this.lat = lat;
                }

                public void setLon(String lon) {
                    this.lon = lon;
                }

                public void setSpd(String spd) {
                    this.spd = spd;
                }

                public void setUtc(String utc) {
                    this.utc = utc;
                }

                public void setVno(String vno) {
                    this.vno = vno;
                }
            }

            /**
             * Weather record whose fields are typed Object, so a reader gets no type information
             * and has to test or cast each value before use.
             */
            public static class WeatherInfoBean {

                private Object date;
                private Object temp;
                private Object temphight;
                private Object templow;
                private Object updatetime;
                private Object weather;

                public Object getDate() {
                    return date;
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

                public Object getUpdatetime() {
                    return updatetime;
                }

                public Object getWeather() {
                    return weather;
                }

                public void setDate(Object date) {
                    this.date = date;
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

                public void setUpdatetime(Object updatetime) {
                    this.updatetime = updatetime;
                }

                public void setWeather(Object weather) {
                    this.weather = weather;
                }
            }
        }
    }
}
