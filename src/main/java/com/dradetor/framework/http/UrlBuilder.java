package com.dradetor.framework.http;

import com.dradetor.framework.ApiConfig;

/**
 * Builds the URLs of the JSON API and of the web pages from the base URLs in ApiConfig.
 */
public final class UrlBuilder {

    /** The web page of an order's four-party talk; callers append "?ORDERID=...". */
    public static final String FOUR_TALK = ApiConfig.getWebBaseUrl() + "mobile/fourTalk";

    private UrlBuilder() {
    }

    /**
     * @param path an API path such as "loji/api/driver/shareWithPhone"
     */
    public static String getApiUrl(String path) {
        // No separator is added, so the base URL is expected to end with "/" and the path to have
        // none in front.
        return ApiConfig.getBaseUrl() + path;
    }

    public static String buildUrl(String path) {
        // Same as getApiUrl.
        return getApiUrl(path);
    }
}
