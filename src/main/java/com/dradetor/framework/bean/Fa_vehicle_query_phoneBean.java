/*
 * Models a single vehicle lookup response: data holds one vehicleInfo record. That record
 * describes the vehicle, its owner contact, size, licence and insurance details, position and
 * timestamps. Fields with a known shape are typed, while many others are declared Object and carry
 * whatever value was stored, with no type information. Every accessor only reads or writes its own
 * field, with no conversion, defaulting or validation.
 */
package com.dradetor.framework.bean;

public class Fa_vehicle_query_phoneBean extends BaseResponse {

    /**
     * Null until set; getData does not create it, so the vehicle record may sit behind two levels
     * of null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Holds exactly one record, unlike the list in FC1ListBean.
         */
        private VehicleInfoBean vehicleInfo;

        public VehicleInfoBean getVehicleInfo() {
            return vehicleInfo;
        }

        public void setVehicleInfo(VehicleInfoBean vehicleInfo) {
            this.vehicleInfo = vehicleInfo;
        }

        public static class VehicleInfoBean {

            /**
             * addTime and updateTime are long, so values past the int limit of 2147483647 fit;
             * both stay 0 until set.
             */
            private long addTime;
            private String address;
            /**
             * Declared Object, so a reader must test with instanceof or cast before use, and a
             * wrong cast throws ClassCastException.
             */
            private Object axleNumber;
            private int belongUid;
            /**
             * capacity keeps a bare int while capacityWithUnit keeps separate text; nothing here
             * ties the two together, so setting one leaves the other unchanged.
             */
            private int capacity;
            private String capacityWithUnit;
            /**
             * The three carriage dimensions are Object, unlike the int length below, so they
             * cannot enter arithmetic without a cast.
             */
            private Object carriageHigh;
            private Object carriageLength;
            private Object carriageWidth;
            private String contactPhone;
            private Object engineNumber;
            private Object factoryDate;
            /**
             * head and head300x300 are independent strings; setting one does not update the other.
             */
            private String head;
            private String head300x300;
            /**
             * int, so an id above 2147483647 does not fit; 0 until set.
             */
            private int id;
            private String img;
            private Object insuranceAmountExpireDate;
            private Object isAffiliate;
            private Object isInsuranceAmount;
            private Object isLiabilityInsurance;
            /**
             * Coordinates default to 0.0, so a record whose position was never set reads as 0.0,
             * 0.0.
             */
            private double latitude;
            /**
             * length and lengthWithUnit follow the same split as capacity: a number and a separate
             * text, each updated on its own.
             */
            private int length;
            private String lengthWithUnit;
            private Object liabilityInsuranceExpireDate;
            private String license;
            /**
             * licenseAuth and numberAuth are ints with no named values here, so code reading them
             * compares raw numbers.
             */
            private int licenseAuth;
            private String licenseImg;
            private double longitude;
            private String name;
            private String number;
            private int numberAuth;
            /**
             * The reason fields are Object, so any value has to be tested before it is shown as
             * text.
             */
            private Object numberAuthReason;
            private Object preferenceGoodsType;
            private Object reason;
            private Object shelfNumber;
            private int type;
            private String typeName;
            private long updateTime;
            /**
             * Object, so no field of the owner can be reached without a cast.
             */
            private Object userInfo;
            /**
             * A boolean here, read through isValid, whereas FC1ListBean keeps valid as an int.
             */
            private boolean valid;
            private Object vehicleBrand;

            /**
             * Returns the stored value unchanged, as every getter in this class does.
             */
            public long getAddTime() {
                return addTime;
            }

            public void setAddTime(long addTime) {
                this.addTime = addTime;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            /**
             * Returns whatever object was stored, possibly null; no conversion takes place.
             */
            public Object getAxleNumber() {
                return axleNumber;
            }

            public void setAxleNumber(Object axleNumber) {
                this.axleNumber = axleNumber;
            }

            public int getBelongUid() {
                return belongUid;
            }

            public void setBelongUid(int belongUid) {
                this.belongUid = belongUid;
            }

            public int getCapacity() {
                return capacity;
            }

            public void setCapacity(int capacity) {
                this.capacity = capacity;
            }

            public String getCapacityWithUnit() {
                return capacityWithUnit;
            }

            public void setCapacityWithUnit(String capacityWithUnit) {
                this.capacityWithUnit = capacityWithUnit;
            }

            public Object getCarriageHigh() {
                return carriageHigh;
            }

            public void setCarriageHigh(Object carriageHigh) {
                this.carriageHigh = carriageHigh;
            }

            public Object getCarriageLength() {
                return carriageLength;
            }

            public void setCarriageLength(Object carriageLength) {
                this.carriageLength = carriageLength;
            }

            public Object getCarriageWidth() {
                return carriageWidth;
            }

            public void setCarriageWidth(Object carriageWidth) {
                this.carriageWidth = carriageWidth;
            }

            public String getContactPhone() {
                return contactPhone;
            }

            public void setContactPhone(String contactPhone) {
                this.contactPhone = contactPhone;
            }

            public Object getEngineNumber() {
                return engineNumber;
            }

            public void setEngineNumber(Object engineNumber) {
                this.engineNumber = engineNumber;
            }

            public Object getFactoryDate() {
                return factoryDate;
            }

            public void setFactoryDate(Object factoryDate) {
                this.factoryDate = factoryDate;
            }

            public String getHead() {
                return head;
            }

            public void setHead(String head) {
                this.head = head;
            }

            public String getHead300x300() {
                return head300x300;
            }

            public void setHead300x300(String head300x300) {
                this.head300x300 = head300x300;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public Object getInsuranceAmountExpireDate() {
                return insuranceAmountExpireDate;
            }

            public void setInsuranceAmountExpireDate(Object insuranceAmountExpireDate) {
                this.insuranceAmountExpireDate = insuranceAmountExpireDate;
            }

            public Object getIsAffiliate() {
                return isAffiliate;
            }

            public void setIsAffiliate(Object isAffiliate) {
                this.isAffiliate = isAffiliate;
            }

            public Object getIsInsuranceAmount() {
                return isInsuranceAmount;
            }

            public void setIsInsuranceAmount(Object isInsuranceAmount) {
                this.isInsuranceAmount = isInsuranceAmount;
            }

            public Object getIsLiabilityInsurance() {
                return isLiabilityInsurance;
            }

            public void setIsLiabilityInsurance(Object isLiabilityInsurance) {
                this.isLiabilityInsurance = isLiabilityInsurance;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public int getLength() {
                return length;
            }

            public void setLength(int length) {
                this.length = length;
            }

            public String getLengthWithUnit() {
                return lengthWithUnit;
            }

            public void setLengthWithUnit(String lengthWithUnit) {
                this.lengthWithUnit = lengthWithUnit;
            }

            public Object getLiabilityInsuranceExpireDate() {
                return liabilityInsuranceExpireDate;
            }

            public void setLiabilityInsuranceExpireDate(Object liabilityInsuranceExpireDate) {
                this.liabilityInsuranceExpireDate = liabilityInsuranceExpireDate;
            }

            public String getLicense() {
                return license;
            }

            public void setLicense(String license) {
                this.license = license;
            }

            public int getLicenseAuth() {
                return licenseAuth;
            }

            public void setLicenseAuth(int licenseAuth) {
                this.licenseAuth = licenseAuth;
            }

            public String getLicenseImg() {
                return licenseImg;
            }

            public void setLicenseImg(String licenseImg) {
                this.licenseImg = licenseImg;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public int getNumberAuth() {
                return numberAuth;
            }

            public void setNumberAuth(int numberAuth) {
                this.numberAuth = numberAuth;
            }

            public Object getNumberAuthReason() {
                return numberAuthReason;
            }

            public void setNumberAuthReason(Object numberAuthReason) {
                this.numberAuthReason = numberAuthReason;
            }

            public Object getPreferenceGoodsType() {
                return preferenceGoodsType;
            }

            public void setPreferenceGoodsType(Object preferenceGoodsType) {
                this.preferenceGoodsType = preferenceGoodsType;
            }

            public Object getReason() {
                return reason;
            }

            public void setReason(Object reason) {
                this.reason = reason;
            }

            public Object getShelfNumber() {
                return shelfNumber;
            }

            public void setShelfNumber(Object shelfNumber) {
                this.shelfNumber = shelfNumber;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public Object getUserInfo() {
                return userInfo;
            }

            public void setUserInfo(Object userInfo) {
                this.userInfo = userInfo;
            }

            /**
             * Follows the boolean getter naming; false until setValid is called.
             */
            public boolean isValid() {
                return valid;
            }

            public void setValid(boolean valid) {
                this.valid = valid;
            }

            public Object getVehicleBrand() {
                return vehicleBrand;
            }

            public void setVehicleBrand(Object vehicleBrand) {
                this.vehicleBrand = vehicleBrand;
            }
        }
    }
}
