package com.dradetor.framework.listener;

import com.dradetor.framework.bean.WithDrawleSuccessBean;

/**
 * Implemented by the withdrawal host activity: told when a withdrawal has been accepted.
 */
public interface PasswordListener {

    /**
     * Called only for an accepted withdrawal; result describes it.
     */
    void onWithdrawSuccess(WithDrawleSuccessBean result);
}
