package com.dradetor.framework;

/**
 * Where the JSON API and the web pages live. Both are settings: the system property
 * "burro.api.base" gives the API's base URL and "burro.web.base" the web pages' base URL (the API's
 * when unset). A base URL ends with '/', so callers append a path such as "loji/api/...".
 */
public final class ApiConfig {

    private static final String API_BASE_PROPERTY = "burro.api.base";
    private static final String WEB_BASE_PROPERTY = "burro.web.base";

    private ApiConfig() {
    }

    public static String getBaseUrl() {
        // Read on every call, so a property set later takes effect. Unset means a local server on
        // port 8080.
        return withSlash(System.getProperty(API_BASE_PROPERTY, "http://localhost:8080/"));
    }

    public static String getWebBaseUrl() {
        String web = System.getProperty(WEB_BASE_PROPERTY);
        // An empty web property counts as unset and falls back to the API base.
        return web == null || web.length() == 0 ? getBaseUrl() : withSlash(web);
    }

    private static String withSlash(String url) {
        // A base ending in "api" becomes "api/"; a URL that already has the slash is returned
        // unchanged.
        return url.endsWith("/") ? url : url + "/";
    }
}
