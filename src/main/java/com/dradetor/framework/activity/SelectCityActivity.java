/*
 * Lets the user pick a province and then a city, and returns them to the caller through setResult.
 * start() passes a title, the current address and a flag that chooses between nearby and hot
 * provinces. initData2 splits the address into province and city, then opens province mode. That
 * list has a header, the nearby or hot provinces, a second header, and then every province.
 * Picking a province that has more than one city switches the same ListView to city mode;
 * otherwise the activity finishes right away. selectedProvince, selectedCity and isProvinceMode
 * are the state shared by every step. Back from city mode returns to the province list instead of
 * leaving.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.framework.R;
import com.dradetor.framework.adapter.RegionAdapter;
import com.dradetor.framework.data.CityData;
import com.dradetor.burroframework.utils.LocationPrefs;
import com.dradetor.framework.utils.TextCounter;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static void start(Activity context, String title, String currentAddr, boolean showNearProvince, int requestCode) {
        Intent intent = new Intent(context, SelectCityActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("address", currentAddr);
        intent.putExtra("showNear", showNearProvince);
        context.startActivityForResult(intent, requestCode);
    }

    private TextView titleView, selectTextView;
    private View curSelectView;
    private ListView listView;
    private RegionAdapter provinceAdapter, cityAdapter;
    // 选中的省份和城市
    private String selectedProvince, selectedCity;
    // 输入的地址
    private String address;
    // 显示附近省份还是热门省份
    private boolean showNear;
    // true-省份；false-城市
    private boolean isProvinceMode;

    /**
     * Returns the given province followed by the first four entries of its nearbyCities row,
     * matched by index in CityData.provinces. Example: for index 3 the result is [province,
     * nearbyCities[3][0..3]]. An empty or unknown province, or an index past nearbyCities, falls
     * back to hotProvinces. Each used nearby row needs at least four entries.
     */
    private String[] buildProvinceItems(String currentProvince) {
        if (!TextUtils.isEmpty(currentProvince)) {
            int index = indexOfItem(currentProvince, CityData.provinces);
            if (index != -1 && index < (CityData.nearbyCities.length)) {
                String[] nearCities = CityData.nearbyCities[index];
                String[] result = new String[5];
                result[0] = currentProvince;
                for (int i = 0; i < 4; i++) {
                    result[i + 1] = nearCities[i];
                }
                return result;
            }
        }
        return CityData.hotProvinces;
    }

    /**
     * Linear search using equals; the first match wins. An empty or null item, or no match, gives
     * -1.
     */
    private int indexOfItem(String item, String[] items) {
        if (!TextUtils.isEmpty(item)) {
            for (int i = 0; i < items.length; i++) {
                if (item.equals(items[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void initData2() {
        showNear = getIntent().getBooleanExtra("showNear", true);
        address = getIntent().getStringExtra("address");
        // Only an address with exactly one space is split. Example: "A B" gives province "A" and
        // city "B"; "A B C" splits into three parts, so the whole string stays the province and
        // the city stays null.
        selectedProvince = address;
        if (!TextUtils.isEmpty(address) && address.contains(" ")) {
            String[] names = address.split(" ");
            if (names != null && names.length == 2) {
                selectedProvince = names[0];
                selectedCity = names[1];
            }
        }

        selectTextView.setText(getString(R.string.cur_select_city, address));
        showProvinces();
    }
    
    private void showProvinces() {
        // onItemClick and backToProvinces read this flag to know which adapter is on screen.
        isProvinceMode = true;
        curSelectView.setVisibility(View.VISIBLE);
        selectTextView.setText(getString(R.string.cur_select_city, TextCounter.formatAddress(selectedProvince, selectedCity)));

        // The adapter is created once and refilled each time the list returns to province mode.
        if (provinceAdapter == null) {
            provinceAdapter = new RegionAdapter(context);
        }

        fillProvinceAdapter();
        listView.setAdapter(provinceAdapter);
    }

    /**
     * Builds one flat list in which header rows are marked in sectionMap. Each array index i maps
     * to list position i plus the number of rows above the block.
     */
    private void fillProvinceAdapter() {
        SparseBooleanArray checked = new SparseBooleanArray();
        SparseIntArray sectionMap = new SparseIntArray();
        List<String> items = new ArrayList<String>();
        int posToScroll;
        // 热点区域
        sectionMap.put(0, RegionAdapter.TYPE_SECTION);
        String currentCity = LocationPrefs.getCity(context);
        if (showNear) {
            items.add(getString(R.string.near_province));
            // The city from LocationPrefs has its suffix trimmed before it is matched against the
            // province names.
            if (currentCity != null) {
                currentCity = TextCounter.trimSuffix(currentCity);
            }
            String[] array = buildProvinceItems(currentCity);
            // 将快捷选择按钮放入listview
            for (int i = 0; i < array.length; i++) {
                items.add(array[i]);
            }
            // The +1 skips the header at position 0. A current city that is not found gives -1 + 1
            // = 0, the header row itself.
            posToScroll = indexOfItem(currentCity, array) + 1;
            // As with the scroll position, a selected province missing from this block marks
            // position 0, the header.
            checked.put(indexOfItem(selectedProvince, array) + 1, true);
        } else {
            items.add(getString(R.string.hot_province));
            for (int i = 0; i < CityData.hotProvinces.length; i++) {
                items.add(CityData.hotProvinces[i]);
            }
            posToScroll = indexOfItem(currentCity, CityData.hotProvinces) + 1;
            checked.put(indexOfItem(selectedProvince, CityData.hotProvinces) + 1, true);
        }

        // 所有区域
        sectionMap.put(items.size(), RegionAdapter.TYPE_SECTION);
        items.add(getString(R.string.all_province));
        String[] allProvinces = CityData.provinces;
        // items.size() here is the first province's position. Example: with size 7 and province
        // index 2, position 9 is checked; an unknown province gives -1 + 7 = 6, the header.
        checked.put(indexOfItem(selectedProvince, allProvinces) + items.size(), true);
        for (int i = 0; i < allProvinces.length; i++) {
            items.add(allProvinces[i]);
        }

        provinceAdapter.setData(items, posToScroll, checked, sectionMap);
    }

    private void showCities() {
        isProvinceMode = false;
        // The current-selection line is shown only in province mode.
        curSelectView.setVisibility(View.GONE);

        if (cityAdapter == null) {
            cityAdapter = new RegionAdapter(context);
        }

        fillCityAdapter();
        listView.setAdapter(cityAdapter);
    }

    private void fillCityAdapter() {
        SparseBooleanArray checked = new SparseBooleanArray();
        SparseIntArray sectionMap = new SparseIntArray();
        List<String> items = new ArrayList<String>();

        // Row 0 shows the chosen province as TYPE_CURRENT, which onItemClick ignores because it
        // reacts only to TYPE_ITEM rows.
        sectionMap.put(0, RegionAdapter.TYPE_CURRENT);
        items.add(selectedProvince);
        // 选中省份下的所有城市
        int provinceIndex = indexOfItem(selectedProvince, CityData.provinces);
        String[] cities = CityData.cities[provinceIndex];
        int selectedIndex = indexOfItem(selectedCity, cities);
        if (selectedIndex != -1) {
            // The +1 skips the province row at position 0. A city from another province, or a null
            // city, leaves nothing checked.
            checked.put(selectedIndex + 1, true);
        }

        for (int i = 0; i < cities.length; i++) {
            items.add(cities[i]);
        }

        cityAdapter.setData(items, -1, checked, sectionMap);
    }

    /**
     * city is null when the province was changed and then finished without a city list.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("address", TextCounter.formatAddress(selectedProvince, selectedCity));
        intent.putExtra("province", selectedProvince);
        intent.putExtra("city", selectedCity);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns true only when it switched from city mode back to provinces, telling the caller not
     * to close.
     */
    private boolean backToProvinces() {
        boolean interrupt = false;
        if (!isProvinceMode) {
            interrupt = true;
            showProvinces();
        }
        return interrupt;
    }

    @Override
    public void onBackPressed() {
        if (!backToProvinces())
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_back) {
            if (!backToProvinces())
                finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);

        findViewById(R.id.btn_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getIntent().getStringExtra("title"));
        selectTextView = (TextView) findViewById(R.id.select_text);
        curSelectView = findViewById(R.id.cur_select);
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        initData2();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are not TYPE_ITEM, so taps on them do nothing.
        if (isProvinceMode && provinceAdapter.getItemViewType(position) == RegionAdapter.TYPE_ITEM) {
            String province = provinceAdapter.getItemText(position);
            // Re-picking the same province keeps the earlier city, so it stays checked in the city
            // list.
            if (province != null && !province.equals(selectedProvince)) {
                selectedProvince = province;
                selectedCity = null;
            }

            // 选中省份下的所有城市
            int provinceIndex = indexOfItem(selectedProvince, CityData.provinces);
            String[] cities = CityData.cities[provinceIndex];
            // A province with one city or none finishes with the current province and city instead
            // of showing a list.
            if (cities != null && cities.length > 1) {
                showCities();
            } else {
                finishWithResult();
            }
        } else if (!isProvinceMode && cityAdapter.getItemViewType(position) == RegionAdapter.TYPE_ITEM) {
            selectedCity = cityAdapter.getItemText(position);
            finishWithResult();
        }
    }
}
