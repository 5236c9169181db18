/*
 * List page for picking the value of one car filter: start, end, truck type, length or weight.
 * newInstance puts the current selection into the arguments, and onCreate reads it back as
 * selectedItems, which each tap then changes. The type, item list and nationwide flag must be set
 * before onCreateView, since the adapter is built from them there. Types 0 to 2 are multi-select,
 * kept in the order of items. Types 3 and 4 are locations that hold a title and one value, and
 * after a pick they either ask the parent to show the next options (nationwide) or confirm the
 * filter.
 */
package com.dradetor.burro_cargo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.adapter.CarFilterAdapter;
import com.dradetor.burroframework.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 筛选车主中选择类型的页面，包括出发地，目的地，车长，车型，载重
 */
public class FilterCarSelectFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    private ArrayList<String> selectedItems;
    private List<String> items;
    private BaseAdapter adapter;
    private IndexComparator orderComparator;
    private TextView titleView;
    /**
     * -1 until setSelectType is called; it matches no branch, so it is treated as a non-location,
     * single-pick type.
     */
    private int selectType = -1;
    private ListView listView;
    /**
     * Set only through setNationwideMode; it is never turned off here.
     */
    private boolean nationwideMode = false;

    public static FilterCarSelectFragment newInstance(ArrayList<String> list) {
        FilterCarSelectFragment fragment = new FilterCarSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("key_temp_list", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void setNationwideMode() {
        nationwideMode = true;
    }

    public final void setSelectType(int type) {
        this.selectType = type;
    }

    public final void setItems(List<String> items) {
        this.items = items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedItems = getArguments()
                .getStringArrayList("key_temp_list");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_filter_car_select,
                container, false);
        titleView = (TextView) v.findViewById(R.id.filter_car_title);
        listView = (ListView) v.findViewById(R.id.filter_car_select_lv);
        adapter = new CarFilterAdapter(getActivity(), items, selectedItems,
                selectType, nationwideMode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // For a location outside nationwide mode, entry 0 is the title and entry 1 the chosen
        // value. The list scrolls so the chosen row sits four rows below the top; for example
        // index 10 gives setSelection(6). Indexes up to 3 need no scroll.
        boolean isLocation = selectType == 3
                || selectType == 4;
        if (isLocation && !nationwideMode) {
            if (selectedItems.size() > 1) {
                String provinceName = selectedItems.get(1);
                int indexProvice = items.indexOf(provinceName);
                if (indexProvice > 3) {
                    listView.setSelection(indexProvice - 4);
                }
            }
            titleView.setVisibility(View.VISIBLE);
            // Reads entry 0 without a size check, so this branch expects a non-empty selection.
            titleView.setText(selectedItems.get(0));
        } else {
            // Other cases scroll to the first picked entry, using the same four-row offset.
            if (selectedItems.size() > 0) {
                String provinceName = selectedItems.get(0);
                int indexProvice = items.indexOf(provinceName);
                if (indexProvice > 3) {
                    listView.setSelection(indexProvice - 4);
                }
            }
            titleView.setVisibility(View.GONE);
        }
        // Built here, before any item can be clicked.
        orderComparator = new IndexComparator();
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        String text = items.get(position);
        boolean isMultiSelect = selectType == 0
                || selectType == 1
                || selectType == 2;
        if (isMultiSelect) {
            // Tapping the item equal to the first literal empties the selection; any other tap
            // toggles that item in or out.
            if ("\u5168\u90e8".equals(text)) {
                selectedItems.clear();
            } else if (selectedItems.contains(text)) {
                selectedItems.remove(text);
            } else {
                selectedItems.add(text);
            }
            orderComparator.setItems(items);
            // Sorts by position in items, so with items [X, Y, Z] a selection [Z, X] becomes [X,
            // Z].
            Collections.sort(selectedItems, orderComparator);
        } else {
            // Nationwide: the selection becomes the tapped item plus a fixed second literal;
            // tapping the current first entry again leaves it unchanged.
            if (nationwideMode) {
                if (selectedItems.size() == 0) {
                    selectedItems.add(text);
                    selectedItems.add("\u5168\u5883");
                } else if (!text.equals(selectedItems.get(0))) {
                    selectedItems.clear();
                    selectedItems.add(text);
                    selectedItems.add("\u5168\u5883");
                }

            } else {
                // With only the title present the pick is appended; otherwise entry 1 is replaced.
                if (selectedItems.size() == 1) {
                    selectedItems.add(text);
                } else {
                    selectedItems.remove(1);
                    selectedItems.add(text);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Only location types notify the parent; multi-select types just redraw.
        if (selectType == 3
                || selectType == 4) {
            if (nationwideMode) {

                Object parentFragment = getParentFragment();
                if (parentFragment instanceof CarListFragment) {
                    ((CarListFragment) parentFragment).showFilterOptions(
                            selectType, position);
                }
            } else {

                Object parentFragment = getParentFragment();
                if (parentFragment instanceof CarListFragment) {
                    ((CarListFragment) parentFragment).confirmFilter();
                }
            }
        }
    }

    /**
     * Orders strings by their index in the given list; a string not in the list gets -1 and sorts
     * first.
     */
    private final class IndexComparator implements Comparator {
        private List<String> items;

        public final void setItems(List<String> items) {
            this.items = items;
        }

        @Override
        public final int compare(Object o1, Object o2) {
            String key1 = (String) o1;
            String key2 = (String) o2;
            return items.indexOf(key1) - items.indexOf(key2);
        }

    }

}
