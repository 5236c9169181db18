/*
 * Wraps an order-detail response: the inherited BaseResponse fields sit beside data, which groups
 * the order with its broker, owner, driver, cancellation, settlement and receipt parts. Each
 * nested class here is Serializable, so an OrderInfo serializes as a whole as long as the types it
 * references do too.
 */
package com.dradetor.framework.bean;

import java.io.Serializable;

public class OrderInfoRsp extends BaseResponse {

    public OrderInfo data;

    public static class OrderInfo implements Serializable {
        public Order order;
        public Broker brokerInfo;
        public Owner ownerInfo;
        public Driver driverInfo;
        public OrderCanceledInfo orderCancel;
        public Settlement settlement;
        public QuerySignReceiptRsp signReceipt;
        public long successPayTime;
        public int authorize;
        public OrderExtend orderExtend;
        public int vehicleNetwork;


    }

    public static class OrderExtend implements Serializable {
        public String receiptCode;
    }

    public static class Settlement implements Serializable {
        public String statusName;
        public int statusValue;
        public boolean applyEnable;
        public String paymentDays;
    }
}
