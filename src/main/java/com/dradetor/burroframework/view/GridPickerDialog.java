/*
 * Shows a grid of radio buttons, one per string, in a cancelable dialog and reports the choice. In
 * single-select mode a tap passes the button's text to OnSingleSelectListener, unchecks the button
 * and closes. In multi-select mode check changes are gathered into selectedItems, keyed by index,
 * and the confirm button hands that SparseArray to OnMultiSelectListener. The constructor reads
 * the mode when it wires the confirm button, and setItems reads it again for each button.
 * restoreSelection finds buttons by grid child index, so it needs setItems to have run first.
 */
package com.dradetor.burroframework.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradetor.burroframework.R;
import com.dradetor.framework.view.GridLayout;

/**
 * 网格样式的选择对话框（支持作为单选和多选）
 */
public final class GridPickerDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	Context context;
	LayoutInflater inflater;
	TextView titleView;
	GridLayout gridLayout;
	Dialog dialog;
	String[] items;
	OnSingleSelectListener singleSelectListener;
	private OnMultiSelectListener multiSelectListener;
	/** 选项是否需要多选，如果为否，则为单选模式 */
    private boolean multiSelect;
    /** 储存当前选中的项目，用于多选 */
    private SparseArray<String> selectedItems;

	/**
	 * 创建GridPickerDialog对象，默认为单选模式
	 * @param context
	 */
	public GridPickerDialog(Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.multiSelect = false;

		View layout = LayoutInflater.from(this.context).inflate(R.layout.grid_picker_dialog, null);
		titleView = (TextView) layout.findViewById(R.id.title);
		gridLayout = (GridLayout) layout.findViewById(R.id.grid_layout);
        View positive_btn = layout.findViewById(R.id.btn_sure);
        Log.e("sureBtn", "isMultiSelect" + multiSelect);
        // The confirm button gets a click handler and becomes visible only if multiSelect is
        // already true at this point.
        if(this.multiSelect){
        	positive_btn.setOnClickListener(this);
        	positive_btn.setVisibility(View.VISIBLE);
        }else{
        	positive_btn.setVisibility(View.GONE);
        }
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setView(layout);
		dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 显示对话框
	 */
	public final void show(){
		dialog.show();
	}

    /**
     * 如果遇到了需要多次弹出对话框选值的情况，可以重新选中在上次多选中已经选择过的值
     * @param mSelectedItems 初始化时设置的选择项的引用
     */
    public final void restoreSelection(SparseArray<String> mSelectedItems) {
        if (mSelectedItems == null || mSelectedItems.size() <= 0)
            return;
        int index;
        for (int i = 0; i < mSelectedItems.size(); i++) {
            // Keys are item indices matched to grid children by position, so key 2 checks the
            // third button.
            index = mSelectedItems.keyAt(i);
            RadioButton radioButton = ((RadioButton) gridLayout
                    .getChildAt(index).findViewById(R.id.grid_name));
            // For a button wired in multi-select mode, setChecked fires onCheckedChanged, which
            // writes into the current selectedItems before the clone below replaces it.
            radioButton.setChecked(true);
        }
        // Cloning means later toggles in this dialog change a separate SparseArray, not the one
        // the caller passed in.
        selectedItems = mSelectedItems.clone();
    }
    
	/**
	 * 在单选模式下设置选择某一项的监听器
	 * @param listener
	 */
	public final void setOnSingleSelectListener(OnSingleSelectListener listener){
		this.singleSelectListener = listener;
	}

    /**
     * 在多选模式下设置选择某一项的监听器
     * @param listener
     */
    public final void setOnMultiSelectListener(OnMultiSelectListener listener) {
        this.multiSelectListener = listener;
    }
    
	/**
	 * 设置对话框标题
	 * @param title
	 */
	public final void setTitle(String title){
		titleView.setText(title);
	}

	/**
	 * 设置Grid对话框的项目
	 * @param items
	 */
	public final void setItems(String[] items){
		int item_id = R.layout.grid_item;
		int radio_id = R.id.grid_name;

		this.items = items;
		// Old buttons are removed first, so calling setItems again replaces the grid instead of
		// adding to it.
		gridLayout.removeAllViews();
		if(items != null && items.length > 0) {
			for (int i = 0; i < items.length; i++) {
                // A fresh selectedItems throws away any earlier selection.
                selectedItems = new SparseArray<String>(items.length);
				View view = inflater.inflate(item_id, null);
				RadioButton radioButton = (RadioButton)view.findViewById(radio_id);
				radioButton.setText(items[i]);
				if(multiSelect){
					// Multi mode listens for check changes to keep selectedItems current, while
					// single mode listens for clicks so that the tap itself ends the dialog.
					radioButton.setOnCheckedChangeListener(this);
				}else{
					radioButton.setOnClickListener(this);
				}
				// The tag carries the item index that onCheckedChanged parses back into a key. For
				// items {"A","B","C"}, checking the second button stores 1 -> "B".
				radioButton.setTag(i);
				gridLayout.addView(view);
			}
		}
	}

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        try {
            // The tag is turned into a string and parsed; any exception is swallowed and leaves
            // the selection as it was.
            int index = Integer.parseInt(buttonView.getTag() + "");
            if (isChecked) {
                selectedItems.put(index, items[index]);
            } else {
                selectedItems.remove(index);
            }
        } catch (Exception e) {

        }
    }
    
	@Override
	public final void onClick(View view) {
		// Radio buttons come from the grid, and any other view reaching here is the confirm
		// button.
		if(view instanceof RadioButton){
			if(!multiSelect){
				if(singleSelectListener != null){
					singleSelectListener.onSelected(((RadioButton)view).getText().toString());
				}
				((RadioButton)view).setChecked(false);
				dialog.dismiss();
			}
		}else{
			multiSelectListener.onSelected(selectedItems);
			dialog.dismiss();
		}
	}

    /**
     * 在单选模式下选择了某一项的监听器
     */
    public interface OnSingleSelectListener{
		public void onSelected(String selected);
	}

    /**
     * 在多选模式下做出选择的监听器
     */
    public interface OnMultiSelectListener {
        /**
         * Receives this dialog's selectedItems object itself, keyed by item index, not a copy.
         */
        public void onSelected(SparseArray<String> selectedItems);
    }
}
