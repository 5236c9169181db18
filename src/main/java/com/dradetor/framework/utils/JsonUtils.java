package com.dradetor.framework.utils;

import com.google.gson.Gson;

/**
 * The one Gson instance that parses cached JSON replies back into beans.
 */
public final class JsonUtils {

    /**
     * Gson is thread-safe, so every caller shares this one instance.
     */
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
