package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * The newest version of the app, as the upgrade check returns it.
 */
public class UpgradeRsp extends BaseResponse {

    public Data data;

    public static class Data implements Serializable {
        /**
         * version is text, so compare its parts as numbers: "1.10" is later than "1.9", though it
         * sorts first as text.
         */
        public String version;
        public String upgradeUrl;
        public boolean isForce;
    }
}
