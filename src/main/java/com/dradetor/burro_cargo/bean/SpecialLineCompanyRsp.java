/*
 * Response wrapper for one company: data nests the company summary, its evaluation list with a
 * total count, and average stars overall and for attitude, safety and speed.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

import java.util.ArrayList;

public class SpecialLineCompanyRsp extends BaseResponse {

    public SpecialLineCompanyInfoRsp data;

    /**
     * Non-static inner class, so Java code needs an enclosing SpecialLineCompanyRsp to construct
     * it.
     */
    public class SpecialLineCompanyInfoRsp {
        public int evaluationTotals; // 物流公司的总评价数量。用于统计评价总数据
        // 物流公司的评价
        public ArrayList<LCLOrderEvaluation> evaluationVoList;
        public SpecialLineCompanyInfo company;
        public double evaluationTotalStarAvg;
        public double evaluationAttitudeStarAvg;//服务态度
        public double evaluationSafetyStarAvg;//运输安全
        public double evaluationSpeedStarAvg;//时效性
    }
}
