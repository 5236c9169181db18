package com.dradetor.framework.listener;

import com.dradetor.framework.bean.BankCardInfo;

/**
 * Implemented by the balance host activity: asked to open the recharge step with the pay password
 * already entered and the card to recharge from.
 */
public interface OnNeedGotoRechargeListener {

    /**
     * password is the pay password already entered; card is the card to recharge from.
     */
    void onNeedGotoRecharge(String password, BankCardInfo card);
}
