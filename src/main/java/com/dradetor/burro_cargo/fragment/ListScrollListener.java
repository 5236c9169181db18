/*
 * Hides the soft keyboard in EditAddressDetailFragment whenever its list changes scroll state.
 */
package com.dradetor.burro_cargo.fragment;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {
    final EditAddressDetailFragment fragment;

    ListScrollListener(EditAddressDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state change, including a return to idle, triggers the hide. A null
        // inputMethodManager skips it.
        if (fragment.inputMethodManager != null) {
            fragment.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }
}
