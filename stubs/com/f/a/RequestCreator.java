// Stand-in for the obfuscated image loader's request builder in com.f.a (Picasso's
// RequestCreator, under its shrunk member names), handing on to Picasso 2.5.2's RequestCreator:
// a(int) is the placeholder, b(int) the error image, a(Transformation) a transformation, a(Object)
// the tag, a(ImageView) and a(ImageView, e) load the image into the view.
package com.f.a;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Transformation;

public class RequestCreator {

    private final com.squareup.picasso.RequestCreator request;

    RequestCreator(com.squareup.picasso.RequestCreator request) {
        this.request = request;
    }

    /** Shows this drawable while the image loads. */
    public RequestCreator a(int placeholderResId) {
        request.placeholder(placeholderResId);
        return this;
    }

    /** Shows this drawable when the image cannot be loaded. */
    public RequestCreator b(int errorResId) {
        request.error(errorResId);
        return this;
    }

    /** Transforms the image before it is shown. */
    public RequestCreator a(Transformation transformation) {
        request.transform(transformation);
        return this;
    }

    /** Tags the request, so that v.a(tag) can cancel it. */
    public RequestCreator a(Object tag) {
        request.tag(tag);
        return this;
    }

    /** Loads the image into the view. */
    public void a(ImageView target) {
        request.into(target);
    }

    /** Loads the image into the view, then tells the callback whether it succeeded. */
    public void a(ImageView target, final e callback) {
        request.into(target, new Callback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError() {
                callback.onError();
            }
        });
    }
}
