/*
 * Parcelable coupon record with status, range and amount-type codes, and value equality that
 * ignores the check flag. The parcel constructor and writeToParcel must read and write the same
 * fields in the same order. CREATOR lets Android rebuild single coupons and arrays from a Parcel.
 */
package com.dradetor.burro_cargo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Coupon implements Parcelable {

    public static int COUPON_STATUS_NOT_USED = 1;

    public static int COUPON_STATUS_ALREADY_USED = 2;

    public static int COUPON_STATUS_OVERDUE = 3;

    // 范围类型

    public static int RANGE_TYPE_FIRST_ORDER = 1;

    // 金额类型

    public static int AMOUNT_TYPE_DISCOUNT = 0;

    public static int AMOUNT_TYPE_CUT_PRICE = 1;

    public long id;

    public int range;

    public String name;

    public String description;

    public String code;

    public boolean check;

    public double amount;

    public int amountType;

    public long beginTime;

    public long endTime;

    /**
     * Needed for deserializing from JSON. It leaves code as null, which equals and hashCode
     * accept.
     */
    public Coupon() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; check is rebuilt from one
     * byte, and any non-zero value means true.
     */
    protected Coupon(Parcel in) {
        id = in.readLong();
        range = in.readInt();
        name = in.readString();
        description = in.readString();
        code = in.readString();
        check = in.readByte() != 0;
        amount = in.readDouble();
        amountType = in.readInt();
        beginTime = in.readLong();
        endTime = in.readLong();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Compares every field except check, so a coupon counts as equal whether or not it is ticked.
     * Code may be null here.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Coupon)) return false;

        Coupon coupon = (Coupon) o;

        if (id != coupon.id) return false;
        if (range != coupon.range) return false;
        if (Double.compare(coupon.amount, amount) != 0) return false;
        if (amountType != coupon.amountType) return false;
        if (beginTime != coupon.beginTime) return false;
        if (endTime != coupon.endTime) return false;
        if (name != null ? !name.equals(coupon.name) : coupon.name != null) return false;
        if (description != null ? !description.equals(coupon.description) : coupon.description != null)
            return false;
        return code != null ? code.equals(coupon.code) : coupon.code == null;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = (int) (id ^ (id >>> 32));
        result = 31 * result + range;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        temp = Double.doubleToLongBits(amount);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + amountType;
        result = 31 * result + (int) (beginTime ^ (beginTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(range);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(code);
        // check is stored as one byte, 1 or 0, which matches the read in the parcel constructor.
        dest.writeByte((byte) (check ? 1 : 0));
        dest.writeDouble(amount);
        dest.writeInt(amountType);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
    }

    /**
     * Required by Parcelable to rebuild coupons; newArray only allocates an array of nulls.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
