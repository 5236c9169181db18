// Stand-in for the support library's android.support.v4.graphics.drawable.DrawableCompat (support-v4
// r7 has no such class): wrapping and tinting handed on to the framework's Drawable, which tints
// by itself.
package android.support.v4.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public class DrawableCompat {

    public static Drawable wrap(Drawable drawable) {
        return drawable;
    }

    public static void setTintList(Drawable drawable, ColorStateList tint) {
        drawable.setTintList(tint);
    }
}
