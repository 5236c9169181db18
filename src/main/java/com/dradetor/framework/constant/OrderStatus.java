package com.dradetor.framework.constant;

/**
 * The states of a whole-truck order as the JSON API reports them (order.status, and
 * order.subStatus for TimeoutFromChecked). The first five have the numbers of the owner API's
 * Common.OrderStatus; the others exist only in the JSON API.
 */
public enum OrderStatus {
    /** 待确认: published, collecting bids */
    Not_Confirm(1),
    /** 待提货 */
    Not_Pickup(2),
    /** 运输中 */
    Way_In_Deliver(3),
    /** 已送达 */
    Arrive(4),
    /** 已签收 */
    Signed(5),
    /** 已取消: the cancel record keeps the state the order had */
    Canceled(6),
    /** 已超时 */
    TIMEOUT(7),
    /** 审核中 */
    Verifying(8),
    /** 审核未通过 */
    VerifyFailed(9),
    /** 待指派: a bid was accepted, the driver is not yet assigned */
    ToBeAssigned(10),
    /** 待指派, still under review */
    VerifyingToBeAssigned(11),
    /** Sub-status: timed out after it had been checked */
    TimeoutFromChecked(12);

    /**
     * The number the JSON API uses, not the ordinal. Not_Confirm has ordinal 0 but value 1, so
     * compare with getValue(), never ordinal().
     */
    private final int value;

    /**
     * Values must stay unique, because one number stands for one state in order.status and
     * order.subStatus.
     */
    OrderStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
