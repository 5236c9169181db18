// Stand-in for the yh picker library's com.external.yh.picker.OnPickListener: the pick listener
// under the name that SpecialLineActivity hands to ListPickerWindow; it is told the picked item
// as an OnItemPickedListener.
package com.external.yh.picker;

public interface OnPickListener extends OnItemPickedListener {
}
