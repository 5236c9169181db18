/*
 * Holds one order record as it comes from the server. Gson fills the public fields from JSON keys
 * of the same name, except that the two phone fields have their keys remapped. Serializable lets
 * the whole object be stored in a Bundle or Intent extra. For that to work, every nested type it
 * references must be Serializable too, including Poi, Owner, OrderTrack and OrderInsurance. Three
 * small methods derive values from the raw fields.
 */
package com.dradetor.framework.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape. Adding,
 * removing or retyping any field changes it, and older serialized copies then fail to load with
 * InvalidClassException.
 */
@SuppressWarnings("serial")
public class Order implements Serializable {

    /**
     * ORDER_PAY_FINISHED and ORDER_PAY_TYPE_NOW both equal 1, so the two cannot be told apart by
     * value alone.
     */
    public static int ORDER_PAY_FINISHED = 1;
    public static int ORDER_PAY_TYPE_BY_ARRIVAL = 2;
    public static int ORDER_PAY_TYPE_BY_MONTH = 3;
    public static int ORDER_PAY_TYPE_NOW = 1;

    public long id;
    public String orderId;
    public String payType;
    public int payTypeValue;
    public int payStatus;
    public int status;

    /**
     * The JSON key deliverPhone fills receivingPhone, and the key receivingPhone fills
     * deliverPhone. Serializing writes each field back under the same swapped key, so a round trip
     * keeps the values where they were.
     */
    @SerializedName("deliverPhone")
    public String receivingPhone;

    @SerializedName("receivingPhone")
    public String deliverPhone;

    public String loadExtPhone;
    public String unloadExtPhone;
    public Poi startPoi;
    public Poi endPoi;
    public int subStatus;
    public String statusTxt;

    public boolean editable;

    public boolean isBigCustomer;
    public int isOpen;
    public boolean canReRobOrder;
    public boolean redPaperFlag;
    public double redPaperMoney;

    public float latitude;
    public float longitude;
    public String ipAddress;
    public String title;
    public String deliveryName;
    public String phone;
    public long updateTime;
    public long createTime;
    public long publishTime;
    public String license;
    public String price;
    public double settleMoney;
    public int isSettle;
    public String settleDate;
    public String settleType;
    /**
     * couponPrice is a boxed Double, so it stays null when its key is absent or null, while
     * primitive fields stay 0. Unboxing it without a null check throws NullPointerException. The
     * same holds for deposit and leftSettleMoney.
     */
    public Double couponPrice;

    public int pushCount;
    public int pushTimes;
    public String minRobPrice;
    public String mileage;
    public int priceRanking;
    public double startLatitude;
    public double startLongitude;
    public double endLatitude;
    public double endLongitude;
    public String startAddress;
    public String detailStartAddress;
    public String simpleStartAddress;
    public String endAddress;
    public String detailEndAddress;
    public String simpleEndAddress;
    public String startPoiAddress;
    public String endPoiAddress;
    public String startCityName;
    public String endCityName;
    public String startContactName;
    public String startContactPhone;
    public String endContactName;
    public String endContactPhone;

    public long signTime;
    public long systemTime;

    /**
     * owner_id and ownerId are separate fields filled from separate keys, and neither is copied
     * into the other here.
     */
    public long owner_id;


    public String brokerName;
    public String brokerPhone;
    public Owner owner;
    public long ownerId;
    public String ownerHeadImg;
    public String ownerImg;
    public String ownerImgSmall;
    public String ownerName;
    public String ownerCompanyName;
    public boolean ownerCompanyAuth;

    public List<String> remarkTagArr;
    public int robPriceTimeResult;
    public int robPriceTime;
    public boolean isRob;
    public boolean isAppoint;
    public long robOrderId;
    public double currentRobPrice;
    public boolean isEvaluation;
    public int robCount;
    public double robPrice;
    public int robTime;

    public String driverHeadImg;
    public String driverName;
    public String driverPhone;
    public long driverId;
    public boolean isFollow;

    public double payPrice;

    public int evaluateBroker;
    public boolean isHonest;
    public boolean ownerIsHonest;
    public boolean realNameAuth;
    public boolean ownerRealNameAuth;

    public String imgName;
    public String type;
    public int orderType;
    public int typeUnit;
    public String weight;
    public int goodsProperty;

    public String voiceRemark;

    public String remark;
    public String dealRemark;

    public String goodsName;
    public int goodsNumber;

    public String expectCarLengthStr;
    public String expectCarLength;
    public int expectCarLengthUnit;
    public String expectCarType;
    public int expectCarTypeUnit;

    public String img;
    public String imgSmall;
    public Double deposit;
    public int depositStatus;
    public long deadTime;
    public String volume;
    public String volumeStr;

    public int insuranceStatus;
    public OrderTrack[] statusTrackList;
    public OrderInsurance orderInsurance;

    public long robOrderTime;

    public long ownerConfirmOfferTime;
    public long brokerOfferTime;
    public long pickConfirmTime;
    public long driverOfferTime;

    public long brokerBidTime;

    public Double leftSettleMoney;
    public long elapseTime;
    public int brokerSettleType;
    public long brokerConfirmTime;
    public long arriveTime;

    public boolean licenseAuth;
    public boolean drivingLicenseAuth;
    public boolean vehicleAuth;

    public int complaintStatus;
    public int complaintTimes;

    public boolean settleApplyEnabled;

    public long checkTime;

    public String lojiNotice;

    public Poi[] positionTrackList;
    public long sendTime;
    public long sendEndTime;


    public String useCarType;
    public double costCount;
    public double receiptCost;

    public String packType;
    public boolean openReceiptValue;
    public String openReceipt;
    public String receiptRequirements;
    public String openInvoice;

    /**
     * True only when insuranceStatus is exactly 1; the default 0 and every other code give false.
     */
    public boolean isBuyLojiInsurance() {
        return insuranceStatus == 1;
    }


    /**
     * Joins the tags with one space between them and none at either end: ["a","b"] gives "a b",
     * and one tag gives just that tag. A null or empty list gives "". A null element appears as
     * the text "null", because StringBuffer appends null that way.
     */
    public String getRemarkTagsString() {
        String result = "";
        if (remarkTagArr == null || remarkTagArr.size() == 0) {
            return result;
        }

        StringBuffer sb = new StringBuffer();
        sb.append(remarkTagArr.get(0));
        for (int i = 1; i < remarkTagArr.size(); i++) {
            sb.append(" ");
            sb.append(remarkTagArr.get(i));
        }

        result = sb.toString();
        return result;
    }

    public String moneyLabel;
    public String goodsDescribe;
    public long paymentTermDate;
    public String paymentTermTxt;

    /**
     * True only when robPriceTimeResult is 0, which is also its value when the key was absent, so
     * a missing field reads as valid.
     */
    public boolean isRobPriceValid(){
        return robPriceTimeResult == 0;
    }
    public String userCarTypeDesc;
}
