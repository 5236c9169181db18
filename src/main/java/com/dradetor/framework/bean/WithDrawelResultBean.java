package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * The answer to a withdrawal request.
 */
public class WithDrawelResultBean extends BaseResponse {

    public Data data;

    public static class Data implements Serializable {
        /**
         * The accepted withdrawal is found at data.withdraw.
         */
        public WithDrawleSuccessBean withdraw;
    }
}
