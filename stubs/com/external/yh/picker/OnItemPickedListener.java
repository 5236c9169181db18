// Stand-in for the yh picker library's com.external.yh.picker.OnItemPickedListener: told the item
// picked from a list.
package com.external.yh.picker;

public interface OnItemPickedListener {
    void onItemPicked(String item);
}
