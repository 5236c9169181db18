package com.dradetor.framework.config;

import com.dradetor.burroframework.constants.RegionTable;

/**
 * The region table of the pickers: burroframework's RegionTable, provinces and the cities of
 * each (each list starting with "全境", the whole province).
 */
public final class RegionData {

    /**
     * These are RegionTable's own arrays, not copies, so writing into them changes RegionTable
     * too. CHILD_REGIONS[i] holds the cities of PARENT_REGIONS[i].
     */
    public static final String[] PARENT_REGIONS = RegionTable.provinceNames;
    public static final String[][] CHILD_REGIONS = RegionTable.citiesOnlyByProvince;

    private RegionData() {
    }
}
