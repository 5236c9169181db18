package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * The user's free call minutes left and the line a free call goes through.
 */
public class RemainMinBean extends BaseResponse {

    public Data data;

    /**
     * Check remain before using kpq, because a negative value means free calls are off.
     */
    public static class Data implements Serializable {
        /** Free minutes left; negative when free calls are not available */
        public int remain;
        /** The number a free call is placed through */
        public String kpq;
    }
}
