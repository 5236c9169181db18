package com.dradetor.framework.listener;

import com.dradetor.framework.bean.BankCardInfo;

/**
 * Implemented by the balance host activity: asked to show the SMS verify-code step for a trade
 * paid with the given card and password.
 */
public interface WithdrawListener {

    /**
     * tradeId names the trade waiting for its code; money is its amount.
     */
    void showVerifyCode(String password, BankCardInfo card, String tradeId, double money);
}
