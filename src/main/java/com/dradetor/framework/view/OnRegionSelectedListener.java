package com.dradetor.framework.view;

/**
 * Hears the region picked in a RegionPickerView: the first-level name (a province) and the
 * second-level name (a city, or "全境" for the whole province).
 */
public interface OnRegionSelectedListener {
    /**
     * Both are names from the picker's lists; child is one of parent's entries.
     */
    void onRegionSelected(String parent, String child);
}
