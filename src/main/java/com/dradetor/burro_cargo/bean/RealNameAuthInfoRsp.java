/*
 * Response wrapper for a real-name record: name, ID number, front and back ID-card images in two
 * sizes each, the auth code, a reason text, an expiry time and an isLong flag.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

public class RealNameAuthInfoRsp extends BaseResponse {

    public RealNameAuthInfo data;

    public static class RealNameAuthInfo{
        public String name;
        public String idCard;
        public String idCardImg;
        public String idCardImgSmall;
        public String idCardBackImg;
        public String idCardBackImgSmall;
        public int idCardAuth;
        public String reason;
        public long expireTime;
        public boolean isLong;
    }
}
