/*
 * Enumerates five LCL order stages, each pairing a byte code from 1 to 5 with a display label;
 * valueOf(int) and intValue() convert between a stage and its numeric code.
 */
package com.dradetor.burro_cargo.bean;

public enum LCLOrderStatus {
    Not_Confirm((byte) 0x01, "待受理"),
    Not_Pickup((byte) 0x02, "受理中"), //待提货/待发货
    Way_In_Deliver((byte) 0x03, "运输中"), //在途
    Arrive((byte) 0x04, "已送达"),// 到达
    Signed((byte) 0x05, "已签收");// 已完成

    private byte status;
    private String describe;

    LCLOrderStatus(byte status, String describe) {
        this.status = status;
        this.describe = describe;
    }

    /**
     * Any code outside 1 to 5, such as 0 or 9, falls back to Not_Confirm instead of failing, so an
     * unknown value reads as the first stage. This int overload sits beside the enum's own
     * valueOf(String).
     */
    public static LCLOrderStatus valueOf(int status) {
        LCLOrderStatus state;
        switch (status) {
            case 1:
                state = Not_Confirm;
                break;
            case 2:
                state = Not_Pickup;
                break;
            case 3:
                state = Way_In_Deliver;
                break;
            case 4:
                state = Arrive;
                break;
            case 5:
                state = Signed;
                break;
            default:
                state = Not_Confirm;
        }
        return state;
    }

    /**
     * Widens the stored byte, so Signed gives 5 and valueOf(x.intValue()) returns x.
     */
    public int intValue() {
        return status;
    }
}
