package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * A bank card of the user's wallet, as the card list returns it and as the add-card pages fill it
 * in. Passed between screens as a Serializable extra.
 */
public class BankCardInfo implements Serializable {

    /**
     * No serialVersionUID is declared, so adding or changing fields changes the computed one. A
     * card serialized before the change then fails to read.
     */
    public long id;
    /** 持卡人姓名 */
    public String name;
    /** 卡号 */
    public String cardNum;
    public String bankName;
    /** 卡种, e.g. 储蓄卡 */
    public String bankType;
    /** 1 for a credit card, which also needs validity and safe code */
    public int bankTypeCode;
    /** 卡号后四位 */
    public String bankTail;
    public String bankIcon;
    /** 银行预留手机号 */
    public String bankMobile;
    public String idCard;
    /** 信用卡有效期 */
    public String validity;
    /** 信用卡安全码 */
    public String safeCode;
}
