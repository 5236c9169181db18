// Stand-in for the obfuscated image loader's callback com.f.a.e (Picasso's Callback, under its
// shrunk name): told whether an image loaded into its view.
package com.f.a;

public interface e {
    void onSuccess();

    void onError();
}
