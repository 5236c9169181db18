package com.dradetor.framework.listener;

import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.fragment.VerifyCodeFragment.VerifyCodeType;

/**
 * Implemented by the card-binding host activity: told when a card's details are known (onCardBind),
 * when a card is to be bound (onBind), and when a card payment has been started and waits for its
 * verify code (onPay).
 */
public interface CardBindListener {

    /**
     * The card's details are known; onBind is the call that binds a card.
     */
    void onCardBind(BankCardInfo card);

    void onBind(BankCardInfo card);

    /**
     * cash is the amount paid; orderId names the payment now waiting for its verify code.
     */
    void onPay(VerifyCodeType type, BankCardInfo card, double cash, String orderId);
}
