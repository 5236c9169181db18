/*
 * Driver and vehicle profile covering location, vehicle data, identity and authentication flags,
 * ratings, distances, bid price and served cities. Being Serializable lets it travel as an Intent
 * or Bundle extra, and cities is an ArrayList, which is itself Serializable.
 */
package com.dradetor.burro_cargo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CarDetail implements Serializable {
    public double longitude;
    public double latitude;
    public String length;
    public String license;
    public String type;
    public String weight;
    public boolean realNameAuth;
    public String name;
    public String phone;
    public String img;
    public String imgSmall;
    public String carImg;
    public String carImgSmall;
    public double starAvg;
    public long evaluationTimes;
    public long driverId;
    public double distance;
    public boolean isFollow;
    public double robPrice;
    public long locUpdateTime;
    public String carAddress;
    public boolean licenseAuth;
    public double distanceToOrder;
    public boolean isContact;
    public boolean isHonest;
    public String idCard;
    public int driverSource;
    public int successBills;
    public ArrayList<String> cities;
    public int robOrderCount;

}
