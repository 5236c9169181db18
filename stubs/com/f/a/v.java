// Stand-in for the obfuscated image loader com.f.a.v (Picasso, under its shrunk names), handing
// on to Picasso 2.5.2: v.a(context) is the loader of the app, a(url) starts a request for an
// image, a(tag) cancels the requests made with that tag.
package com.f.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class v {

    private static v instance;

    private final Picasso picasso;

    private v(Picasso picasso) {
        this.picasso = picasso;
    }

    /** The loader shared by the app. */
    public static v a(Context context) {
        synchronized (v.class) {
            if (instance == null) {
                instance = new v(Picasso.with(context));
            }
            return instance;
        }
    }

    /** A request for the image at this URL (or path). */
    public RequestCreator a(String url) {
        return new RequestCreator(picasso.load(url));
    }

    /** Cancels every request tagged with tag. */
    public void a(Object tag) {
        picasso.cancelTag(tag);
    }
}
