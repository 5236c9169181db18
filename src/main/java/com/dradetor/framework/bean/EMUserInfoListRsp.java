package com.dradetor.framework.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Chat users' profiles (names and avatars for chat accounts).
 */
public class EMUserInfoListRsp extends BaseResponse {

    public Data data;

    public static class Data implements Serializable {
        /**
         * The list sits at data.data: the reply's data holds a field that is also named data.
         */
        public List<EMUserInfo> data;
    }
}
