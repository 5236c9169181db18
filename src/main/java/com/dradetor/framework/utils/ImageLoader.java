/*
 * Chained calls on a fresh instance collect the context, the address and an optional placeholder.
 * into then builds the Picasso request and starts it, so it must come last, since only it reads
 * the stored values.
 */
package com.dradetor.framework.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * A picture request in the form ImageLoader.with(context).load(url).options(...).into(view),
 * carried out by Picasso.
 */
public final class ImageLoader {

    private final Context context;
    private String url;
    private DefaultImageOption option;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader options(DefaultImageOption option) {
        this.option = option;
        return this;
    }

    public void into(ImageView view) {
        RequestCreator request = Picasso.with(context).load(url);
        // A resource id of 0 names no picture, so the placeholder and the error image are set only
        // for a non-zero id.
        if (option != null && option.defaultResId != 0) {
            request.placeholder(option.defaultResId).error(option.defaultResId);
        }
        request.into(view);
    }
}
