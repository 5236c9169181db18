// Stand-in for the yh picker library's pick listener under its shrunk name com.external.yh.picker.k:
// a(result) is told the picked item, which it receives as an OnPickListener.
package com.external.yh.picker;

public interface k extends OnPickListener {
    void a(String result);

    @Override
    default void onItemPicked(String item) {
        a(item);
    }
}
