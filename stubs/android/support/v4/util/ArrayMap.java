// Stand-in for the support library's android.support.v4.util.ArrayMap (support-v4 r7 has no such
// class): a map of keys to values; get and put are those of java.util.HashMap.
package android.support.v4.util;

import java.util.HashMap;

public class ArrayMap<K, V> extends HashMap<K, V> {

    public ArrayMap(int capacity) {
        super(capacity);
    }
}
