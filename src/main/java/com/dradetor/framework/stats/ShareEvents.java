package com.dradetor.framework.stats;

/**
 * Event ids for the outcome of a WeChat share, for the cargo owners' app and the drivers' app.
 */
public final class ShareEvents {

    /**
     * Each id is PREFIX plus the outcome, e.g. "share.cargo_share_text.success". The two apps' ids
     * differ only in the prefix.
     */
    public static final class CargoShareText {
        private static final String PREFIX = "share.cargo_share_text.";
        public static final String success = PREFIX + "success";
        public static final String canceled = PREFIX + "canceled";
        public static final String failed = PREFIX + "failed";
    }

    public static final class DriverShareText {
        private static final String PREFIX = "share.driver_share_text.";
        public static final String success = PREFIX + "success";
        public static final String canceled = PREFIX + "canceled";
        public static final String failed = PREFIX + "failed";
    }

    private ShareEvents() {
    }
}
