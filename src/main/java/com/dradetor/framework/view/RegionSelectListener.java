package com.dradetor.framework.view;

/**
 * The region listener under the name RegionPicker's callers use; see OnRegionSelectedListener.
 */
public interface RegionSelectListener extends OnRegionSelectedListener {
}
