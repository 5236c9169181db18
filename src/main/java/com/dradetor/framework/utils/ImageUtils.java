package com.dradetor.framework.utils;

import android.content.Context;

import com.dradetor.framework.R;

/**
 * Picture addresses of the chat screens.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * The picture of a chat group that has none of its own: the default avatar, as an address
     * the image loader reads from the app's resources ("drawable://id").
     */
    public static String getDefaultAvatar(Context context) {
        // Holds the resource id, which is valid only within this build of the app.
        return "drawable://" + R.drawable.ic_avatar_default;
    }
}
