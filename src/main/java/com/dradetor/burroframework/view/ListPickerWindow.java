/*
 * Shows a full-width popup that lists string choices, with a checkmark on the current one, over a
 * given container. setItems rebuilds the rows. showAt sizes the popup to the container's height
 * and places it at the container's vertical position. onClick moves the checkmark, reports the
 * tapped text to OnItemPickedListener and closes the popup. A tap on the bg view also closes it.
 */
package com.dradetor.burroframework.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradetor.burroframework.R;
import com.dradetor.burroframework.utils.BurroLog;
import com.external.yh.picker.OnItemPickedListener;

public final class ListPickerWindow extends PopupWindow implements View.OnClickListener {
	private int screenWidth;
	private int screenHeight;
	private Activity activity;
	private TextView titleView;
	private LinearLayout itemsContainer;
	private OnItemPickedListener listener;
	private LayoutInflater inflater;
	
	public ListPickerWindow(Activity activity) {
		super(activity);
		this.activity = activity;
		// The screen size sets the starting width and height; showAt later replaces the height
		// with the container's height.
		Display displayMetrics = this.activity.getWindowManager().getDefaultDisplay();
		screenWidth = displayMetrics.getWidth();
		screenHeight = displayMetrics.getHeight();
		
		inflater = LayoutInflater.from(this.activity);
		View contentView = inflater.inflate(R.layout.list_picker_window, null);
		
		titleView = (TextView) contentView.findViewById(R.id.title);
		itemsContainer = (LinearLayout) contentView.findViewById(R.id.items);
		this.setContentView(contentView);
		
		// Taps on the bg view reach onClick, which dismisses the popup.
		contentView.findViewById(R.id.bg).setOnClickListener(this);
		
		this.setWidth(screenWidth);
		this.setHeight(screenHeight);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
	
	public final void showAt(ViewGroup parent){
		//Height设置为容器高度
		this.setHeight(parent.getHeight());
		
		//计算容器在窗口中的坐标，返回了x坐标，y坐标的数组
		int[] point = new int[2];
		// Window coordinates give the container's top edge. For a container whose top is at y=200,
		// the popup opens at x=0, y=200 with the container's height.
		parent.getLocationInWindow(point);
		
		//让弹窗显示在容器所在的位置
		this.showAtLocation(parent, Gravity.START | Gravity.TOP, 0, point.length==2 ? point[1] : 0);
	}
	
	public final void setListener(OnItemPickedListener listener) {
		this.listener = listener;
	}

	public final void setTitle(String title){
		titleView.setText(title);
	}

	/**
	 * Rebuilds every row on each call. The row whose text equals selectedItem gets a visible
	 * checkmark, and if several rows share that text, each of them is marked.
	 */
	public final void setItems(String[] items, String selectedItem){
		itemsContainer.removeAllViews();
		if(items != null && items.length > 0){
			for(int i=0; i<items.length; i++){
				View item = inflater.inflate(R.layout.list_picker_item, null);
				TextView itemText = (TextView)item.findViewById(R.id.item_text);
				itemText.setText(items[i]);
				if(items[i].equals(selectedItem)){
					item.findViewById(R.id.checkmark).setVisibility(View.VISIBLE);
				}
				// The click handler sits on the inner item view; onClick identifies it by id and
				// searches inside it for the text and the checkmark.
				item.findViewById(R.id.item).setOnClickListener(this);
				itemsContainer.addView(item);
				BurroLog.debug("ListPickerWindow", "setData i=" + i);
			}
		}
	}

	@Override
	public final void onClick(View v) {
		if(v.getId() == R.id.item){
			// All checkmarks are hidden first, so at most the tapped row ends up marked.
			int itemCount = itemsContainer.getChildCount();
			//隐藏所有checkmark
			for(int i=0; i<itemCount; i++){
				View _item = itemsContainer.getChildAt(i);
				_item.findViewById(R.id.checkmark).setVisibility(View.GONE);
			}
			// The new checkmark is shown and reported only when a listener is set; the popup
			// closes either way.
			if(listener != null){
				//选中checkmark
				v.findViewById(R.id.checkmark).setVisibility(View.VISIBLE);
				String selected = ((TextView)v.findViewById(R.id.item_text)).getText().toString();
				listener.onItemPicked(selected);
			}
			this.dismiss();
		}else if(v.getId() == R.id.bg){
			this.dismiss();
		}
	}
}
