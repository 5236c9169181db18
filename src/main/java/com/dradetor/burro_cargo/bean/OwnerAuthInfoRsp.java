/*
 * Response wrapper for an owner's authentication state: data gives company and ID-card auth as
 * plain ints plus a big-customer flag. AuthStatus lists the int codes 0 to 5 that those ints can
 * be compared against.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

public class OwnerAuthInfoRsp extends BaseResponse{

    public static class AuthStatus {
        public static final int NO = 0;
        public static final int Ok = 1;
        public static final int Fail = 2;
        public static final int NOT_ALL = 3;
        public static final int ASSIGNING = 4;
        public static final int NO_SENSE=5;
    }

    public OwnerAuth data;

    public static class OwnerAuth{
        public int companyAuth;
        public int idCardAuth;
        public boolean isBigCustomer;
    }
}
