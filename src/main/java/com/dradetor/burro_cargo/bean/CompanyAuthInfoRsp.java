/*
 * Response body with a company's authorization data: name, business-license status, rejection
 * reason, settlement terms and license images. CompanyAuthInfo is a non-static inner class, so
 * each instance is bound to an enclosing CompanyAuthInfoRsp.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

public class CompanyAuthInfoRsp extends BaseResponse {

    public CompanyAuthInfo data;

    public class CompanyAuthInfo {

        public String name;
        public int bussLicenseAuth;
        public String reason;
        public String settleType;
        public String settleAddition;
        public String bussLicenseImg;
        public String bussLicenseImgSmall;
    }
}
