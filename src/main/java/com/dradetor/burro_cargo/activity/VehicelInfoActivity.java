/*
 * Lets the user pick one vehicle length and one vehicle type from dictionary lists, then hands the
 * choice back to the app through an EventBus event. onCreate creates the click listeners and fills
 * the two CellLayout grids from DictItemDao. It then loads a table of load and volume text from
 * resources and shows the entry for any preselected pair. Each grid shows a short prefix of items
 * plus a more tile that expands it; tapping an item moves the selection and refreshes the load
 * text. The save button checks the selection, posts a VehicleInfoEvent and closes the screen, and
 * the selected names, codes and views are state shared by the population methods and the click
 * listeners.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.event.VehicleInfoEvent;
import com.dradetor.burro_cargo.db.CommonDataEntity;
import com.dradetor.burro_cargo.db.DictItemDao;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.utils.TextCounter;
import com.dradetor.framework.view.CellLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

public class VehicelInfoActivity extends BaseActivity {

    /**
     * Grid of length tiles; each tile's tag holds its CommonDataEntity, and while the grid is
     * collapsed its last child is the more tile.
     */
    private CellLayout lengthLayout;
    private CellLayout typeLayout;
    private TextView vehicleDataView;
    private View selectedTypeView;
    private View selectedLengthView;
    /**
     * Dictionary name of the chosen length, used both in the load lookup key and in the posted
     * event; null until a tile is chosen or preselected.
     */
    private String selectedLength;
    private String selectedType;
    private static final String VEHICEL_TYPE = "vehicel_type";
    private static final String VEHICEL_LENGTH = "vehicel_length";
    /**
     * Dictionary codes that go with the chosen names; they are set at the same moments as the
     * names, by population and by the click listeners.
     */
    private String selectedTypeId;
    private String selectedLengthId;

    private CarTypeClickListener typeClickListener;
    private CarLengthMoreListener lengthMoreListener;
    private CarLengthClickListener lengthClickListener;
    private CarTypeMoreListener typeMoreListener;
    /**
     * Maps "type,length" keys to "load" or "load,volume" text, filled by initLoadVolumeMap.
     */
    private ArrayMap<String, String> loadVolumeMap;

    /**
     * Starts the screen with the names to preselect; either may be null or absent from the
     * dictionary, and then no tile in that grid is preselected.
     */
    public static void start(Context context, String length, String type) {
        Intent intent = new Intent(context, VehicelInfoActivity.class);
        intent.putExtra(VEHICEL_LENGTH, length);
        intent.putExtra(VEHICEL_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Adds the first five length tiles and marks the one whose name equals selected. If selected
     * is non-empty, was not among those five and the list has more than five items, every
     * remaining tile is added at once and no more tile is added. Otherwise a more tile goes last,
     * even when the list has five items or fewer. Example: with eight lengths and selected
     * matching the seventh, all eight tiles show and the seventh is selected.
     */
    private void populateLengths(String selected) {
        LayoutInflater inflater = LayoutInflater.from(VehicelInfoActivity.this);
        List<CommonDataEntity> carLength = DictItemDao.queryByType("carLength");
        int size = carLength.size();
        boolean needMore = true;
        for (int i = 0; i < size; i++) {
            if (i < 5) {  //要加1个 更多
                LinearLayout v = (LinearLayout) inflater.inflate(R.layout.item_vehicel_info, null);
                TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
                CommonDataEntity dictItem = carLength.get(i);
                tv_content.setText(TextCounter.formatLength(dictItem.getName()));
                v.setTag(dictItem);
                v.setOnClickListener(lengthClickListener);
                lengthLayout.addView(v);
                // The match is by display name, not by code; the code is then copied from the same
                // entity.
                if (dictItem.getName().equals(selected)) {
                    needMore = false;
                    v.setSelected(true);
                    selectedLengthView = v;
                    tv_content.setSelected(true);
                    selectedLength = selected;
                    selectedLengthId = dictItem.getCode();
                }
            } else {
                break;
            }
        }
        if (needMore && size > 5 && !android.text.TextUtils.isEmpty(selected)) {
            for (int i = 5; i < size; i++) {
                LinearLayout v = (LinearLayout) inflater.inflate(R.layout.item_vehicel_info, null);
                TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
                CommonDataEntity dictItem = carLength.get(i);
                tv_content.setText(TextCounter.formatLength(dictItem.getName()));
                v.setTag(dictItem);
                v.setOnClickListener(lengthClickListener);
                lengthLayout.addView(v);
                if (dictItem.getName().equals(selected)) {
                    v.setSelected(true);
                    selectedLengthView = v;
                    tv_content.setSelected(true);
                    selectedLength = selected;
                    selectedLengthId = dictItem.getCode();
                }
            }
        } else {
            View v = inflater.inflate(R.layout.item_more, null);
            v.setOnClickListener(lengthMoreListener);
            lengthLayout.addView(v);
        }
    }

    /**
     * Looks up type + "," + length in loadVolumeMap and splits the value on commas. Two or more
     * parts fill the load and volume string, and one part fills the load-only string. Example: the
     * value "10,40" gives split[0] "10" and split[1] "40". A missing or empty value, or an empty
     * argument, clears the text instead.
     */
    private void updateLoadData(String type, String length) {

        if (!android.text.TextUtils.isEmpty(type) && !android.text.TextUtils.isEmpty(length)) {
            String key = type + "," + length;
            String value = loadVolumeMap.get(key);
            if (!android.text.TextUtils.isEmpty(value)) {
                vehicleDataView.setVisibility(View.VISIBLE);
                String[] split = value.split(",");
                if (split.length > 1) {
                    vehicleDataView.setText(getString(R.string.default_load_and_volume_data, type, length,
                            split[0], split[1]));
                } else {
                    vehicleDataView.setText(getString(R.string.default_load_data, type, length,
                            split[0]));
                }
            } else {
                clearLoadData();
            }
        } else {
            clearLoadData();
        }
    }

    /**
     * Expands the length grid: drops the last child, which must be the more tile, then re-queries
     * the dictionary and appends items from index five on. It depends on populateLengths having
     * added the first five items followed by the more tile, and the more tile is not added back,
     * so it can be tapped only once.
     */
    private void addMoreLengths() {
        lengthLayout.removeViewAt(lengthLayout.getChildCount() - 1);
        LayoutInflater inflater = LayoutInflater.from(this);
        List<CommonDataEntity> carLength = DictItemDao.queryByType("carLength");
        int size = carLength.size();
        for (int i = 5; i < size; i++) {
            LinearLayout v = (LinearLayout) inflater.inflate(R.layout.item_vehicel_info, null);
            TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
            CommonDataEntity dictItem = carLength.get(i);
            tv_content.setText(TextCounter.formatLength(dictItem.getName()));
            v.setTag(dictItem);
            v.setOnClickListener(lengthClickListener);
            lengthLayout.addView(v);
        }

    }

    /**
     * Same scheme as populateLengths, but with a prefix of three type tiles and names shown as
     * they are instead of through TextCounter.formatLength.
     */
    private void populateTypes(String selected) {
        LayoutInflater inflater = LayoutInflater.from(this);
        List<CommonDataEntity> carType = DictItemDao.queryByType("carType");
        int size = carType.size();
        boolean needMore = true;
        for (int i = 0; i < size; i++) {
            if (i < 3) {  //要加1个 更多
                LinearLayout v = (LinearLayout) inflater.inflate(R.layout.item_vehicel_info, null);
                TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
                CommonDataEntity dictItem = carType.get(i);
                tv_content.setText(dictItem.getName());
                v.setTag(dictItem);
                v.setOnClickListener(typeClickListener);
                typeLayout.addView(v);
                if (dictItem.getName().equals(selected)) {
                    needMore = false;
                    v.setSelected(true);
                    selectedTypeView = v;
                    tv_content.setSelected(true);
                    selectedType = selected;
                    selectedTypeId = dictItem.getCode();
                }
            } else {
                break;
            }
        }
        if (needMore && size > 3 && !android.text.TextUtils.isEmpty(selected)) {
            for (int i = 3; i < size; i++) {
                LinearLayout v = (LinearLayout) inflater.inflate(R.layout.item_vehicel_info, null);
                TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
                CommonDataEntity dictItem = carType.get(i);
                tv_content.setText(dictItem.getName());
                v.setTag(dictItem);
                v.setOnClickListener(typeClickListener);
                typeLayout.addView(v);
                if (dictItem.getName().equals(selected)) {
                    v.setSelected(true);
                    selectedTypeView = v;
                    tv_content.setSelected(true);
                    selectedType = selected;
                    selectedTypeId = dictItem.getCode();
                }
            }
        } else {
            View v = inflater.inflate(R.layout.item_more, null);
            v.setOnClickListener(typeMoreListener);
            typeLayout.addView(v);
        }

    }

    /**
     * Type counterpart of addMoreLengths: removes the trailing more tile and appends items from
     * index three on.
     */
    private void addMoreTypes() {
        typeLayout.removeViewAt(typeLayout.getChildCount() - 1);
        LayoutInflater inflater = LayoutInflater.from(this);
        List<CommonDataEntity> carType = DictItemDao.queryByType("carType");
        int size = carType.size();
        for (int i = 3; i < size; i++) {
            LinearLayout v = (LinearLayout) inflater.inflate(R.layout.item_vehicel_info, null);
            TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
            CommonDataEntity dictItem = carType.get(i);
            tv_content.setText(dictItem.getName());
            v.setTag(dictItem);
            v.setOnClickListener(typeClickListener);
            typeLayout.addView(v);
        }
    }

    /**
     * Pairs the two string arrays by index. The loop stops at the shorter array, so extra entries
     * at the end of the longer one are ignored, and a later duplicate key overwrites an earlier
     * one.
     */
    private void initLoadVolumeMap() {
        loadVolumeMap = new ArrayMap<>(16);
        String[] typeString = getResources().getStringArray(R.array.car_type_and_length);
        String[] loadString = getResources().getStringArray(R.array.car_load_and_volume);
        for (int i = 0; i < typeString.length && i < loadString.length; i++) {
            loadVolumeMap.put(typeString[i], loadString[i]);
        }
    }

    /**
     * Handles the save button. A length name is required, and so are both a type name and its
     * code. When they are present, the event carries the names and codes and the screen finishes.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_save:
                if (android.text.TextUtils.isEmpty(selectedLength)) {
                    Toast.makeText(context, R.string.cargo_length_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (android.text.TextUtils.isEmpty(selectedType) || android.text.TextUtils.isEmpty(selectedTypeId)) {
                    Toast.makeText(context, R.string.cargo_type_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                VehicleInfoEvent event = new VehicleInfoEvent(selectedLength, selectedType, selectedLengthId, selectedTypeId);
                // The choice is delivered only through this event; no activity result is set
                // before finish.
                EventBus.getDefault().post(event);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_veihicel_info);
        lengthLayout = (CellLayout) findViewById(R.id.layout_vehicel_length);
        typeLayout = (CellLayout) findViewById(R.id.layout_vehicel_type);
        vehicleDataView = (TextView) findViewById(R.id.tv_vehicel_data);
        typeClickListener = new CarTypeClickListener();
        typeMoreListener = new CarTypeMoreListener();
        lengthClickListener = new CarLengthClickListener();
        lengthMoreListener = new CarLengthMoreListener();
        Intent intent = getIntent();
        String vehicleLength = intent.getStringExtra(VEHICEL_LENGTH);
        String vehicleType = intent.getStringExtra(VEHICEL_TYPE);
        populateLengths(vehicleLength);
        populateTypes(vehicleType);
        findViewById(R.id.btn_save).setOnClickListener(this);
        initLoadVolumeMap();
        refreshLoadData();
    }

    /**
     * Only empties the text; the visibility set by updateLoadData is left as it is.
     */
    private void clearLoadData() {
        vehicleDataView.setText("");
    }

    /**
     * Does nothing until both a type and a length have been chosen.
     */
    private void refreshLoadData() {
        if (android.text.TextUtils.isEmpty(selectedType) || android.text.TextUtils.isEmpty(selectedLength)) {
            return;
        }
        updateLoadData(selectedType, selectedLength);
    }

    /**
     * Expands the type grid when its more tile is tapped, and the length listener does the same
     * for lengths.
     */
    class CarTypeMoreListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            addMoreTypes();
        }
    }

    class CarLengthMoreListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            addMoreLengths();
        }
    }

    /**
     * Single-choice behaviour for length tiles. A tap on the already selected tile is ignored;
     * otherwise the previous tile is deselected and the tapped tile's name, code and view become
     * the selection. refreshLoadData reads only the names, so it may run before the code and view
     * are updated.
     */
    class CarLengthClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!v.isSelected()) {
                if (selectedLengthView != null) {
                    selectedLengthView.setSelected(false);
                }
                v.setSelected(true);
                CommonDataEntity tag = (CommonDataEntity) v.getTag();
                selectedLength = tag.getName();
                refreshLoadData();
                selectedLengthId = tag.getCode();
                selectedLengthView = v;
            }
        }
    }

    /**
     * Type counterpart of CarLengthClickListener, with the same single-choice rules.
     */
    class CarTypeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!v.isSelected()) {
                if (selectedTypeView != null) {
                    selectedTypeView.setSelected(false);
                }
                v.setSelected(true);
                CommonDataEntity tag = (CommonDataEntity) v.getTag();
                selectedType = tag.getName();
                refreshLoadData();
                selectedTypeId = tag.getCode();
                selectedTypeView = v;
            }
        }
    }
}
