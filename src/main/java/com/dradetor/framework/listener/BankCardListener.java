package com.dradetor.framework.listener;

import com.dradetor.framework.bean.BankCardInfo;

/**
 * Implemented by the activity that shows the set-pay-password step: receives the confirmed
 * password and the card the step was for, if any.
 */
public interface BankCardListener {

    /**
     * card may be null when the step was not for a card.
     */
    void onPasswordConfirmed(String password, BankCardInfo card);
}
