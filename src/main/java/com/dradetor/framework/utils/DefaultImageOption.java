package com.dradetor.framework.utils;

/**
 * The picture ImageLoader shows while a load runs and when it fails.
 */
public class DefaultImageOption {

    /**
     * 0 means none: ImageLoader then sets no placeholder or error picture.
     */
    public final int defaultResId;

    public DefaultImageOption(int defaultResId) {
        this.defaultResId = defaultResId;
    }
}
