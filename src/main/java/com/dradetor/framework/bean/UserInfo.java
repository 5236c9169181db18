package com.dradetor.framework.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user's profile as the user detail page shows it (a driver's or a company's).
 */
public class UserInfo implements Serializable {

    /**
     * role, contactSource and isContact are int codes, not booleans.
     */
    public long uid;
    public String userName;
    public String phone;
    public String photoUrl;
    /** 1 for a driver, otherwise a company */
    public int role;
    /** 0 app, 1 phone contacts, 3 collected or followed */
    public int contactSource;
    /** 1 when the user is among the current user's contacts */
    public int isContact;
    /**
     * The auth and honesty marks are ints, unlike Driver's booleans.
     */
    public int idCardAuth;
    public int vehicleAuth;
    public int companyLicenseAuth;
    public int isHonest;
    public int joinAuth;
    public String address;
    /**
     * The position dates from updateTime, so it may be old.
     */
    public double latitude;
    public double longitude;
    /** When the position was last reported */
    public long updateTime;
    public String vehicleNumber;
    /**
     * Capacity and length are strings, so parse them before comparing or sorting.
     */
    public String vehicleCapacity;
    public String vehicleLength;
    public String vehicleType;
    public String vehiclePhoto;
    public List<String> favoriteCities;
    public double stars;
    public String companyName;
    public String companyAddr;
}
