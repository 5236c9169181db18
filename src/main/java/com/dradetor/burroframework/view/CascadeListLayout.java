/*
 * Two-level picker: a first list of groups, and a second list that shows the entries of whichever
 * group is selected. secondItems[i] holds the entries of firstItems[i], so the arrays must line up
 * row by row. setItems selects the first group and shows its entries, and each click on the first
 * list rebuilds the second list's adapter for the group clicked. A click on the second list
 * reports the group and entry to the listener: with firstItems {"A","B"} and secondItems
 * {{"a1"},{"b1","b2"}}, clicking "B" then its second row reports ("B","b2").
 */
package com.dradetor.burroframework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dradetor.burroframework.R;

public class CascadeListLayout extends LinearLayout implements AdapterView.OnItemClickListener {
	ListView firstList;
	ListView secondList;

	FirstListAdapter firstAdapter;
	SecondListAdapter secondAdapter;

	String firstItems[];
	String secondItems[][];
	OnItemsCheckListener itemsListener;
	Context context;

	public CascadeListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initViews();
	}

	public CascadeListLayout(Context context) {
		super(context);
		this.context = context;
		this.initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.cascade_list_picker, this);

		firstList = (ListView) findViewById(R.id.first_list);
		secondList = (ListView) findViewById(R.id.second_list);
		firstList.setOnItemClickListener(this);
		secondList.setOnItemClickListener(this);
	}

	/**
	 * Must be called before getFirst, which reads firstAdapter and fails if no non-empty first
	 * list was ever set.
	 */
	public final void setItems(String[] firstItems, String[][] secondItems) {
		this.firstItems = firstItems;
		this.secondItems = secondItems;
		if(firstItems != null && firstItems.length > 0) {
			firstAdapter = new FirstListAdapter(context, firstItems);
			firstAdapter.setSelectedPosition(0);
			firstList.setAdapter(firstAdapter);
		}
		
		// If group 0 has no entries, the second list gets no adapter and getSecond returns null.
		if(secondItems != null && secondItems.length > 0 && secondItems[0].length > 0) {
			secondAdapter = new SecondListAdapter(context, secondItems[0]);
			secondList.setAdapter(secondAdapter);
		}
	}
	
	public String getFirst() {
		int firstCheckedIndex = firstAdapter.getSelectedPosition();
		return firstItems[firstCheckedIndex];
	}
	
	public String getSecond() {
		String result;
		if (secondAdapter != null) {
			int firstCheckedIndex = firstAdapter.getSelectedPosition();
			int secondCheckedIndex = secondAdapter.getSelectedPosition();
			result = secondItems[firstCheckedIndex][secondCheckedIndex];
		} else {
			result = null;
		}
		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId() == R.id.first_list) {
			firstAdapter.setSelectedPosition(position);
			firstAdapter.notifyDataSetChanged();
			
			if(firstItems != null && position >= 0 && position < firstItems.length) {
				// A new adapter clears any earlier pick in the second list; secondItems must have
				// a row at this index.
				secondAdapter = new SecondListAdapter(context, secondItems[position]);
				secondList.setAdapter(secondAdapter);
			}
		} else if (parent.getId() == R.id.second_list) {
			if(secondAdapter != null)
				secondAdapter.setSelectedPosition(position);
			
			int firstIndex = firstAdapter.getSelectedPosition();
			
			if(firstItems != null && firstIndex >= 0 && firstIndex < firstItems.length
					&& secondItems != null && position >= 0 && position < secondItems[firstIndex].length) {
				String dealerId = firstItems[firstIndex];
				String dealerName = secondItems[firstIndex][position];
				
				if(itemsListener != null) {
					itemsListener.onItemsChecked(dealerId, dealerName);
				}
			}
		}
	}
	
	public void setOnItemsCheckListener(OnItemsCheckListener listener) {
		itemsListener = listener;
	}
	
}
