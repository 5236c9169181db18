/*
 * Response wrapper whose data returns the business license auth code after a company submission.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

public class SubmitCompanyAuthInfoRsp extends BaseResponse {

    public CompanyRsp data;

    public static class CompanyRsp {
        public int bussLicenseAuth;
    }
}
