/*
 * Serializable row of an LCL order list with receiver, destination, money, status, payment and
 * creation time. The money fields and the Long fields are boxed and can be null.
 */
package com.dradetor.burro_cargo.bean;

import java.io.Serializable;

public class LCLOrderListRspItem implements Serializable {

    public static final int EVALUATION_NO = 0;

    public long id;
    public String serialNum;
    public String receiverName;
    public String terminalCity;
    public String terminalCityName;
    public String terminalProvince;
    public String terminalProvinceName;
    public String terminalCounty;
    public String terminalCountyName;
    public String terminalDetailAddress;
    public Double money2Pay;
    public Double costMoney;
    public int orderStatus;
    public int paymentStatus;
    public int evolution;

    public int payment;
    public Price price;
    /**
     * Boxed Long that is null when the time is missing, so unboxing it without a null check
     * throws.
     */
    public Long addTimeLong;//单据创建时间

    public String receiverMobile;
    public Long companyUid;
}
