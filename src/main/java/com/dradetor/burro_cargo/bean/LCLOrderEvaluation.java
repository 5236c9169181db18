/*
 * Evaluation of an LCL order: per-aspect star scores, their average, the text, the creation time
 * and the evaluator's authorization flags.
 */
package com.dradetor.burro_cargo.bean;

public class LCLOrderEvaluation {

    public String name;
    public boolean companyAuth;
    public boolean realNameAuth;
    public float speedStar;
    public float attitudeStar;
    public float safetyStar;
    public float starAvg;
    public String detail;
    public long createTime;
}
