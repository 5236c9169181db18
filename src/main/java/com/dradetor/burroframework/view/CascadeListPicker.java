/*
 * Shows two lists side by side, and picking a row in the first list reloads the second list with
 * the matching row of a two-dimensional array. setData has to run before any click or getter,
 * because it builds the adapters that onItemClick, getFirst and getSecond read. Each adapter keeps
 * its own selected index. Tapping a second-list row sends the pair of strings to the registered
 * OnItemsCheckListener, such as CascadePickerDialog.
 */
package com.dradetor.burroframework.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dradetor.burroframework.R;

public final class CascadeListPicker extends LinearLayout implements
		AdapterView.OnItemClickListener {
	
	ListView firstList;
	ListView secondList;
	
	FirstListAdapter firstAdapter;
	SecondListAdapter secondAdapter;
	
	String[] firstItems;
	/**
	 * secondItems[i] holds the choices shown in the second list while row i of firstItems is
	 * selected, so both arrays share the same first-level index.
	 */
	String[][] secondItems;
	
	Context context;
	OnItemsCheckListener itemsCheckListener;

	public CascadeListPicker(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(this.context).inflate(R.layout.cascade_list_picker, this);
		firstList = (ListView)findViewById(R.id.first_list);
		secondList = (ListView)findViewById(R.id.second_list);
		// One listener serves both lists, and onItemClick tells them apart by the parent view id.
		firstList.setOnItemClickListener(this);
		secondList.setOnItemClickListener(this);
	}

	public final void setData(String[] first, String[][] second){
		this.firstItems = first;
		this.secondItems = second;
		
		if(first != null && first.length > 0){
			firstAdapter = new FirstListAdapter(context, first);
			// Row 0 is marked selected so that the first list agrees with the second list, which
			// is filled from second[0] below.
			firstAdapter.setSelectedPosition(0);
			firstList.setAdapter(firstAdapter);
		}
		
		// Only second[0] is checked here, so a null second[0] is not handled at this point.
		if(second != null && second.length > 0 && second[0].length > 0){
			secondAdapter = new SecondListAdapter(context, second[0]);
			secondList.setAdapter(secondAdapter);
		}
	}
	
	/**
	 * 获取第一层选中项内容
	 */
	public final String getFirst(){
		// Reads the selection held by the adapter that setData built. With first = {"A","B"} and
		// row 1 tapped, this returns "B".
		int firstPos = firstAdapter.getSelectedPosition();
		return firstItems[firstPos];
	}
	
	/**
	 * 获取第二层选中项内容
	 */
	public final String getSecond(){
		String result = null;
		if(secondAdapter != null){
			int firstPos = firstAdapter.getSelectedPosition();
			int secondPos = secondAdapter.getSelectedPosition();
			// Indexes the inner array chosen by the first-level selection, so first row 1 and
			// second row 2 give secondItems[1][2].
			result = secondItems[firstPos][secondPos];
		}
		return result;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(parent.getId() == R.id.first_list){
			firstAdapter.setSelectedPosition(position);
			// Redraws the rows so the background highlight moves to the tapped row.
			firstAdapter.notifyDataSetChanged();
			if(firstItems != null && position >= 0 && position < firstItems.length){
				// A new second-level adapter replaces the old one, so its selection goes back to
				// the int default of 0 each time the first-level row changes.
				secondAdapter = new SecondListAdapter(context, secondItems[position]);
				secondList.setAdapter(secondAdapter);
			}
		}else  if(parent.getId() == R.id.second_list){
			if(secondAdapter != null){
				secondAdapter.setSelectedPosition(position);
			}
			
			// Both bounds checks guard the lookup into the jagged array before the listener sees
			// the pair. A position outside either range fires nothing.
			int firstPos = firstAdapter.getSelectedPosition();
			if(firstItems != null && firstPos >= 0 && firstPos < firstItems.length){
				if(secondItems != null && position >= 0 && position < secondItems[firstPos].length){
					String first = firstItems[firstPos];
					String second = secondItems[firstPos][position];
					if(itemsCheckListener != null){
						itemsCheckListener.onItemsChecked(first, second);
					}
				}
			}
		}
	}
	
	public final void setOnItemsCheckListener(OnItemsCheckListener listener){
		this.itemsCheckListener = listener;
	}
	
}
