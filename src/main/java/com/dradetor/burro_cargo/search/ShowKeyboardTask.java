/*
 * Posted by AddressSearchController.loadHistory 300 ms after it finds no history; toggleSoftInput
 * shows the keyboard if it is hidden and hides it if it is shown, using the fragment's
 * InputMethodManager.
 */
package com.dradetor.burro_cargo.search;

import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable {

    private AddressSearchController owner;

    ShowKeyboardTask(AddressSearchController ownerRef){
        owner = ownerRef;
    }
    @Override
    public final void run() {
        owner.fragment.inputMethodManager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
