/*
 * Serializable detail of an LCL order: parties, addresses with region codes and coordinates,
 * times, goods, service options, networks and pricing. orderStatus is private and read only
 * through getOrderStatus, which turns out-of-range values into zero. The int service options start
 * at the defaults noted beside them when a field is not set.
 */
package com.dradetor.burro_cargo.bean;

import java.io.Serializable;

public class LCLOrderDetail implements Serializable {
    public long id;
    public String serialNum;
    /**
     * Boxed Double, so a missing amount stays null rather than becoming 0.
     */
    public Double money2Pay;
    public Double costMoney;
    public Price price;
    private int orderStatus;
    public String receiverPhone;
    public int payment;
    public int paymentStatus;
    public long companyId;
    public long companyUid;
    public long linerId;
    public long orderTime;//下单时间

    public long startCity;
    public long terminalCity;
    public long startProvince;
    public long terminalProvince;
    public String startCityName;
    public String terminalCityName;
    public String startProvinceName;
    public String terminalProvinceName;
    public String receiverName;
    public long startCounty;
    public long terminalCounty;
    public String startCountyName;
    public String terminalCountyName;
    public String startDetailAddress;

    public double startLatitude;
    public double startLongitude;
    public String terminalDetailAddress;
    public double terminalLatitude;
    public double terminalLongitude;

    public long goodsArriveTime;//要求到货时间
    public long goodsTransportTime;//要求发货时间
    public long goodsSignTime;
    public long logisticsAcceptTime;
    public int loadType = 0; // '装车方式', '0直接装车 1集中配载 2上门取货'
    public int deliveryConsignmentNote = 0; // '经办人送货回单 0无需回单 1需要回单',

    public int messageInform = 1; // '送达短信通知 0不通知 1通知',
    public int upstairsDelivery = 0; // '上楼卸货 0不上楼 1上楼',
    public int upstairsPickup = 0; // '上楼装货 0不上楼 1上楼',

    public String receiverCompany;
    public String shipperCompany;
    public String goodsName;
    public String goodsWeight;
    public String goodsVolume;
    public String goodsPackages;
    public long deliverNetworkId;
    public long receiptNetworkId;
    public String deliverNetworkName;
    public String receiptNetworkName;
    public String goodsPacking;
    public String goodMoney;
    public String freightInsuranceSerialNum;
    public String shipperName;

    public String shipperPhone;
    public String shipperMobile;
    public String receiverMobile;

    public static final int PAY_TYPE_DELIVERY = 1;
    public static final int PAY_TYPE_RECEIVER = 2;
    public static final int STATION_TYPE_START = 1;

    public static final int STATION_TYPE_RECEIVE = 2;
    public SpecialLine specialLine;

    /**
     * Any status above 5 is reset to 0 and written back to the field, so later reads also see 0.
     * Example: 7 becomes 0, while 3 and negative values are returned unchanged.
     */
    public int getOrderStatus() {
        if (this.orderStatus > 5) {
            this.orderStatus = 0;
        }
        return this.orderStatus;
    }

}
