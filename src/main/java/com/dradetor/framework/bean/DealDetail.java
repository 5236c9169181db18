package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * One entry of the wallet's transaction list.
 */
public class DealDetail implements Serializable {

    public String orderId;
    public String orderTypeDesc;
    public String remark;
    /** The signed amount as shown, "-" first for money going out */
    public String cashStr;
    /**
     * The times are longs. payType is a String, so compare it with "1".equals(payType), not as a
     * number.
     */
    public long createTime;
    public long successTime;
    /** "1" balance, "3", "4", "5" the other ways of paying */
    public String payType;
    public String fromCustomerId;
    public String fromAccountName;
    public String fromAccountMobile;
    public String toAccountName;
    public String toAccountMobile;
}
