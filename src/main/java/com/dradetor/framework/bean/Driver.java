package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * A driver (or a driver's agent company) as an order, a bid or a recommendation shows him.
 */
public class Driver implements Serializable {

    /**
     * Ids are primitives, so an id the reply leaves out reads as 0, not null.
     */
    public long driverId;
    public String driverName;
    public String driverPhone;
    /** The bid this driver made on the order, if any */
    public long robOrderId;
    /** 0 when the driver came through the platform, 1 when the owner added him */
    public int driverSource;
    public String vehicleNumber;
    public int vehicleCount;
    public String img;
    public String imgSmall;
    /**
     * The three auth marks are separate booleans, and a driver can have any mix of them.
     */
    public boolean realNameAuth;
    public boolean companyAuth;
    public boolean officialAuth;
    public String companyName;
    public String companyAddress;
    /** True for an agent (a company with several trucks) rather than a single driver */
    public boolean auAgent;

    public boolean isAuAgent() {
        return auAgent;
    }
}
