package com.dradetor.framework.config;

/**
 * The range of region levels the address forms pick from: level 1 is the province, level 2 its
 * city (the two levels of the region table).
 */
public final class PickerConstants {

    /**
     * Inclusive bounds. The region table has only these two levels, so END_LEVEL can't go past 2
     * without a deeper table.
     */
    public static final int START_LEVEL = 1;
    public static final int END_LEVEL = 2;

    private PickerConstants() {
    }
}
