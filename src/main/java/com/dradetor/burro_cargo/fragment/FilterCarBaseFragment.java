/*
 * Summary bar for filtering car owners. Five FilterCarItem rows show the current picks for start,
 * end, truck type, length and weight. They read from a map set through setSelectedValues and keyed
 * 3, 4, 0, 1 and 2 in that order. Tapping a row asks the parent CarListFragment to open that
 * filter type, the swap image exchanges start and end, and the clear text empties every pick. Swap
 * and clear change the lists inside the stored map in place, and updateItems redraws the rows from
 * the map after changes and on resume.
 */
package com.dradetor.burro_cargo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.view.FilterCarItem;
import com.dradetor.burroframework.constants.TruckOptions;
import com.dradetor.burroframework.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * 筛选车主的页面
 */
public class FilterCarBaseFragment extends BaseFragment implements
		View.OnClickListener {

	private FilterCarItem filterCarItemFrom;
	private FilterCarItem filterCarItemTo;
	private FilterCarItem filterCarItemType;
	private FilterCarItem filterCarItemLength;
	private FilterCarItem filterCarItemWeight;
	private ImageView filterCarPlaceImg;
	private TextView clearSelection;

	/**
	 * Keys: 0 type, 1 length, 2 weight, 3 start, 4 end; each value is the list of picked labels.
	 */
	private Map<Integer, ArrayList<String>> selectedValuesMap;

	private String defaultValueFrom;
	private String defaultValueTo;

	public static FilterCarBaseFragment newInstance() {
		FilterCarBaseFragment fragment = new FilterCarBaseFragment();
		return fragment;
	}

	/**
	 * Empties each list in place but keeps the keys and list objects, so any holder of the same
	 * map sees the cleared lists.
	 */
	private void clearSelections() {
		if (selectedValuesMap == null) {
			return;
		}
		Collection<ArrayList<String>> values = selectedValuesMap.values();
		for (ArrayList<String> list : values) {
			list.clear();
		}
	}

	public final void setSelectedValues(
			Map<Integer, ArrayList<String>> selectedValues) {
		selectedValuesMap = selectedValues;
	}

	/**
	 * Needs the rows from onCreateView. Start and end rows use the loaded start/end labels and
	 * pass true as the third argument; the other rows use TruckOptions.filterLabels by the same
	 * index as their key.
	 */
	public final void updateItems() {
		if (selectedValuesMap == null) {
			return;
		}
		ArrayList<String> fromDistrictList = selectedValuesMap
				.get(3);
		filterCarItemFrom.setData(defaultValueFrom, fromDistrictList, true);
		ArrayList<String> toDistrictList = selectedValuesMap
				.get(4);
		filterCarItemTo.setData(defaultValueTo, toDistrictList, true);
		ArrayList<String> typeList = selectedValuesMap
				.get(0);
		filterCarItemType.setData(TruckOptions.filterLabels[0], typeList,false);
		ArrayList<String> lengthList = selectedValuesMap
				.get(1);
		filterCarItemLength.setData(TruckOptions.filterLabels[1], lengthList, false);
		ArrayList<String> weightList = selectedValuesMap
				.get(2);
		filterCarItemWeight.setData(TruckOptions.filterLabels[2], weightList, false);
	}

	@Override
	public void onClick(View v) {

		// Clicks do nothing unless this fragment sits inside a CarListFragment.
		Object parent = getParentFragment();
		if (!(parent instanceof CarListFragment)) {
			return;
		}

		switch (v.getId()) {
		case R.id.filter_car_item_from:
			((CarListFragment) parent)
					.selectFilterType(3);
			break;
		case R.id.filter_car_item_to:
			((CarListFragment) parent)
					.selectFilterType(4);
			break;
		case R.id.filter_car_place_img:
			// Copies the start list first because it is cleared before the end list is read into
			// it. For example, start [A, B] and end [C] become start [C] and end [A, B].
			if (selectedValuesMap != null) {
				ArrayList<String> fromList = new ArrayList<String>(
						selectedValuesMap
								.get(Integer
										.valueOf(3)));
				ArrayList<String> mapTempList = selectedValuesMap
						.get(3);
				mapTempList.clear();
				mapTempList.addAll(selectedValuesMap
						.get(4));
				mapTempList = selectedValuesMap.get(4);
				mapTempList.clear();
				mapTempList.addAll(fromList);
			}
			updateItems();
			break;
		case R.id.filter_car_item_type:
			((CarListFragment) parent)
					.selectFilterType(0);
			break;
		case R.id.filter_car_item_length:
			((CarListFragment) parent)
					.selectFilterType(1);
			break;
		case R.id.filter_car_item_weight:
			((CarListFragment) parent)
					.selectFilterType(2);
			break;
		case R.id.filter_clear_selection:
			clearSelections();
			updateItems();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View fragmentView = inflater.inflate(R.layout.fragment_filter_car_base,
				container, false);
		filterCarItemFrom = (FilterCarItem) fragmentView
				.findViewById(R.id.filter_car_item_from);
		filterCarItemFrom.setArrowRightMargin(false);
		filterCarItemTo = (FilterCarItem) fragmentView
				.findViewById(R.id.filter_car_item_to);
		filterCarItemTo.setArrowRightMargin(false);
		filterCarItemType = (FilterCarItem) fragmentView
				.findViewById(R.id.filter_car_item_type);
		filterCarItemLength = (FilterCarItem) fragmentView
				.findViewById(R.id.filter_car_item_length);
		filterCarItemWeight = (FilterCarItem) fragmentView
				.findViewById(R.id.filter_car_item_weight);
		filterCarPlaceImg = (ImageView) fragmentView
				.findViewById(R.id.filter_car_place_img);
		clearSelection = (TextView) fragmentView
				.findViewById(R.id.filter_clear_selection);

		filterCarItemFrom.setOnClickListener(this);
		filterCarItemTo.setOnClickListener(this);
		filterCarItemType.setOnClickListener(this);
		filterCarItemLength.setOnClickListener(this);
		filterCarItemWeight.setOnClickListener(this);
		filterCarPlaceImg.setOnClickListener(this);
		clearSelection.setOnClickListener(this);
		// The start/end labels are loaded here, so they are null if updateItems runs before the
		// view exists.
		defaultValueFrom = getResources().getString(R.string.start_point);
		defaultValueTo = getResources().getString(R.string.end_point);

		return fragmentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws on resume so picks made on the select page show when returning.
		updateItems();
	}

}
