/*
 * A list adapter base that holds a raw item list and applies the view-holder pattern. On first
 * use, getView builds a view and its holder through the subclass's createView and createHolder and
 * stores the holder as the view's tag. On reuse, it reads the holder back from the tag before
 * calling bindView. Subclasses that override getItemViewType should also override
 * getViewTypeCount.
 */
package com.dradetor.burroframework.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BurroBaseAdapter extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater = null;

	/**
	 * This may become null through the constructor or setItems; getCount treats null as zero
	 * items.
	 */
	public List items = new ArrayList();

	public BurroBaseAdapter(Context context, List items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * Replacing the list does not notify observers, so the caller must refresh the list view
	 * itself.
	 */
	public final void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		int size = 0;

		if (items != null) {
			size = items.size();
		}

		return size;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;

		// Positions outside 0 to count-1 return null instead of throwing.
		if (position >= 0 && position < getCount()) {
			item = items.get(position);
		}

		return item;
	}

	@Override
	public long getItemId(int position) {
		// Every item reports the id 0.
		return 0;
	}

	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		int type = getItemViewType(position);
		if (convertView == null) {
			convertView = createView(type);
			holder = createHolder(convertView, type);
			if (holder != null) {
				convertView.setTag(holder);
			}
		} else {
			// A recycled view whose tag holds no holder is logged and bound with a null holder.
			holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				Log.v("BurroBaseAdapter", "holder null");
			}
		}

		if (holder != null) {
			// The holder records the position it was last bound to, since recycled views move
			// between positions.
			holder.position = position;
		}
		bindView(position, convertView, holder);
		return convertView;
	}

	protected abstract ViewHolder createHolder(View convertView, int type);

	public int getViewTypeCount() {
		return 1;
	}

	public abstract View createView(int type);

	protected abstract View bindView(int position, View convertView,
			ViewHolder holder);

	public class ViewHolder {
		public int position;
	}
}
