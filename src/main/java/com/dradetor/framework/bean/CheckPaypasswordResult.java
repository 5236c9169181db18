package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * The answer to a pay password check.
 */
public class CheckPaypasswordResult extends BaseResponse {

    public Data data;

    public static class Data implements Serializable {
        /**
         * This is apart from the reply's result code, so check both.
         */
        public boolean rightPayPwd;
    }
}
