package com.dradetor.framework.view;

import android.content.Context;

import com.dradetor.burroframework.view.CascadePickerDialog;
import com.dradetor.burroframework.view.OnItemsCheckListener;

/**
 * A two-level region picker (a province, then one of its cities) in a dialog: burroframework's
 * CascadePickerDialog. Picking a city closes the dialog and tells the listener.
 */
public class RegionPickerView {

    private final CascadePickerDialog dialog;
    private OnRegionSelectedListener listener;

    public RegionPickerView(Context context) {
        dialog = new CascadePickerDialog(context);
        // The listener field is read on each pick, not captured here, so a listener set after
        // construction is still told.
        dialog.itemsCheckListener = new OnItemsCheckListener() {
            @Override
            public void onItemsChecked(String first, String second) {
                // With no listener set, the pick is dropped.
                if (listener != null) {
                    listener.onRegionSelected(first, second);
                }
            }
        };
    }

    /**
     * @param parents the first level
     * @param children children[i] lists what parents[i] holds
     */
    public void setData(String[] parents, String[][] children) {
        dialog.setData(parents, children);
    }

    public void setOnRegionSelectedListener(OnRegionSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.dialog.show();
    }
}
