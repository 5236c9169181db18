package com.dradetor.framework.listener;

import com.dradetor.framework.bean.BankCardInfo;

/**
 * Implemented by the withdrawal host activity: the amount step asks it to show the pay-password
 * input for the amount and card entered.
 */
public interface BackHandlerRegistrar {

    /**
     * Asks the host to show the pay-password input for this amount and card.
     */
    void onNeedInputPayPassword(double amount, BankCardInfo card);
}
