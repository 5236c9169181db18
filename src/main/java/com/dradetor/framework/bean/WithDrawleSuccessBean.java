package com.dradetor.framework.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A withdrawal as the server accepted it, shown on the success page.
 */
public class WithDrawleSuccessBean implements Serializable {

    /** 银行卡卡号 */
    public String bankId;
    /** 银行卡持有者 */
    public String bankHoldName;
    /** 手续费 */
    public BigDecimal fee;
    /** 交易订单号 */
    public String sn;
    /** 提现金额 */
    public BigDecimal cashAmount;
    /**
     * fee and cashAmount are BigDecimal, so use compareTo, because equals also weighs the scale.
     */
    public String info;
    /** 进度 */
    public String progress;
}
