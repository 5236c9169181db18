/*
 * Holds one broker's rob record for an order: price, identity, company address, auth flags,
 * timing, rob statistics and rating. It passes between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel must handle the fields in the same sequence, which differs
 * from declaration order, and CREATOR connects the two for the framework. Three ROB_ORDRER_
 * constants give int result codes.
 */
package com.dradetor.burro_cargo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RobedBroker implements Parcelable {
    /**
     * Int codes to compare with robResult: 0 for no result, 1 for success, 2 for failed.
     */
    public static final int ROB_ORDRER_NO_RESULT = 0;
    public static final int ROB_ORDRER_SUCCESS = 1;
    public static final int ROB_ORDRER_FAILED = 2;
    public double robPrice;
    public String brokerName;
    public String companyName;
    public String brokerPhone;
    public String photoUrl;
    public String smallPhotoUrl;
    public String companyProvince;
    public String companyCity;
    public String companyCounty;
    public String companyAddress;
    public String payType;
    public int payTypeValue;
    public boolean realNameAuth;
    public boolean isHonest;
    public boolean joinAuth;
    public boolean companyLicenseAuth;
    public long brokerId;
    public long robOrderTime;
    public long serverTime;
    public long expiredTime;
    public long robOrderId;
    public String orderId;
    public int favorVehicleNum;
    public int robNum;
    public int robOkNum;
    public int responseTime;
    public int robResult;
    public double priceRate;
    public int recentAssignPeriod;
    public int creditPoint;
    public String robOkRate;
    public String remark;
    public int userEmpowerment;
    public int vehicleNetwork;
    public Double brokerStar;
    /**
     * goldFlag and grade start at -1, so a value that was never set can be told apart from a real
     * 0. Both are carried through the Parcel.
     */
    public int goldFlag = -1;
    public int grade = -1;

    /**
     * Leaves every field at its declared default, for building an instance without a Parcel.
     */
    public RobedBroker() {

    }


    /**
     * vehicleNetwork is the only field with a getter and setter; all other fields are accessed
     * directly.
     */
    public int getVehicleNetwork() {
        return vehicleNetwork;
    }

    public void setVehicleNetwork(int vehicleNetwork) {
        this.vehicleNetwork = vehicleNetwork;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A Parcel stores no field names,
     * so adding, removing or moving a field on only one side shifts every later read. For example,
     * payTypeValue and priceRate come after brokerStar here even though they are declared earlier.
     */
    protected RobedBroker(Parcel in) {
        robPrice = in.readDouble();
        brokerName = in.readString();
        companyName = in.readString();
        brokerPhone = in.readString();
        photoUrl = in.readString();
        smallPhotoUrl = in.readString();
        companyProvince = in.readString();
        companyCity = in.readString();
        companyCounty = in.readString();
        companyAddress = in.readString();
        payType = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        realNameAuth = in.readByte() != 0;
        isHonest = in.readByte() != 0;
        joinAuth = in.readByte() != 0;
        companyLicenseAuth = in.readByte() != 0;
        brokerId = in.readLong();
        robOrderTime = in.readLong();
        serverTime = in.readLong();
        expiredTime = in.readLong();
        robOrderId = in.readLong();
        orderId = in.readString();
        favorVehicleNum = in.readInt();
        robNum = in.readInt();
        robOkNum = in.readInt();
        responseTime = in.readInt();
        robResult = in.readInt();
        recentAssignPeriod = in.readInt();
        creditPoint = in.readInt();
        robOkRate = in.readString();
        remark = in.readString();
        // brokerStar is a nullable Double, so it uses readValue and writeValue, which store a type
        // tag and keep null intact where readDouble could not.
        brokerStar = (Double) in.readValue(Double.class.getClassLoader());
        payTypeValue = in.readInt();
        priceRate = in.readDouble();
        userEmpowerment = in.readInt();
        vehicleNetwork = in.readInt();
        goldFlag = in.readInt();
        grade = in.readInt();
    }

    /**
     * Writes the same sequence the Parcel constructor reads, so change both together. The flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(robPrice);
        dest.writeString(brokerName);
        dest.writeString(companyName);
        dest.writeString(brokerPhone);
        dest.writeString(photoUrl);
        dest.writeString(smallPhotoUrl);
        dest.writeString(companyProvince);
        dest.writeString(companyCity);
        dest.writeString(companyCounty);
        dest.writeString(companyAddress);
        dest.writeString(payType);
        dest.writeByte((byte) (realNameAuth ? 1 : 0));
        dest.writeByte((byte) (isHonest ? 1 : 0));
        dest.writeByte((byte) (joinAuth ? 1 : 0));
        dest.writeByte((byte) (companyLicenseAuth ? 1 : 0));
        dest.writeLong(brokerId);
        dest.writeLong(robOrderTime);
        dest.writeLong(serverTime);
        dest.writeLong(expiredTime);
        dest.writeLong(robOrderId);
        dest.writeString(orderId);
        dest.writeInt(favorVehicleNum);
        dest.writeInt(robNum);
        dest.writeInt(robOkNum);
        dest.writeInt(responseTime);
        dest.writeInt(robResult);
        dest.writeInt(recentAssignPeriod);
        dest.writeInt(creditPoint);
        dest.writeString(robOkRate);
        dest.writeString(remark);
        dest.writeValue(brokerStar);
        dest.writeInt(payTypeValue);
        dest.writeDouble(priceRate);
        dest.writeInt(userEmpowerment);
        dest.writeInt(vehicleNetwork);
        dest.writeInt(goldFlag);
        dest.writeInt(grade);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild RobedBroker instances, and typed
     * arrays of them, from a Parcel.
     */
    public static final Creator<RobedBroker> CREATOR = new Creator<RobedBroker>() {
        @Override
        public RobedBroker createFromParcel(Parcel in) {
            return new RobedBroker(in);
        }

        @Override
        public RobedBroker[] newArray(int size) {
            return new RobedBroker[size];
        }
    };
}
