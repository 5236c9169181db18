package com.dradetor.framework.view;

import android.content.Context;

import com.dradetor.framework.config.PickerConstants;
import com.dradetor.framework.config.RegionData;

/**
 * The region picker of the address forms, set up by the levels it offers rather than by its
 * lists: the region table has two levels, provinces (level 1) and their cities (level 2).
 */
public class RegionPicker extends RegionPickerView {

    public RegionPicker(Context context) {
        super(context);
    }

    /**
     * Offers the levels from startLevel to endLevel: a province-to-city range loads the
     * provinces and their cities.
     */
    public void setLevelRange(int startLevel, int endLevel) {
        // Only the full province-to-city range loads anything; any other range leaves the lists as
        // they were, empty if never set.
        if (startLevel == PickerConstants.START_LEVEL && endLevel == PickerConstants.END_LEVEL) {
            setData(RegionData.PARENT_REGIONS, RegionData.CHILD_REGIONS);
        }
    }

    /**
     * It is stored in the same field as setOnRegionSelectedListener, so whichever is set last is
     * the one told.
     */
    public void setOnRegionSelectListener(RegionSelectListener listener) {
        setOnRegionSelectedListener(listener);
    }
}
