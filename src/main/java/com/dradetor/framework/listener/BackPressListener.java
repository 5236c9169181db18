package com.dradetor.framework.listener;

import com.dradetor.framework.bean.BankCardInfo;

/**
 * Implemented by the activity that shows the pay-password input: receives the password the user
 * entered (already encrypted) and the card it is for.
 */
public interface BackPressListener {

    /**
     * The password arrives already encrypted; card is the card it is for.
     */
    void onPasswordEntered(String password, BankCardInfo card);
}
