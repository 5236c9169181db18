/*
 * Response body with an LCL order, its company, the evaluation, and the company's average star
 * rating and success count.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

public class LCLOrderDetailRsp extends BaseResponse {

    public Data data;

    public static class Data {
        public LCLOrderDetail proxyOrder;
        public SpecialLineCompanyInfo company;
        public LCLOrderEvaluation evaluationVo;
        
        public int companyStarAvg;
        public int successBills;
    }
}
