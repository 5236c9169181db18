// Stand-in for the support library's android.support.v4.content.ContextCompat (support-v4 r7 has no
// such class): the color lookup the code calls, handed on to the framework's Context.getColor.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
