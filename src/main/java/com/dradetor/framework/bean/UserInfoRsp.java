/*
 * Wraps one UserInfo under data; both data and userInfo stay null when the reply lacks them.
 */
package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * A user's profile.
 */
public class UserInfoRsp extends BaseResponse {

    public Data data;

    public static class Data implements Serializable {
        public UserInfo userInfo;
    }
}
