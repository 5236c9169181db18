/*
 * Binds each OwnerResponse.AddressItem to a row of item_address. createView inflates the row,
 * createHolder keeps its address text and check mark, and bindView fills them for a position. The
 * showCheck flag, fixed at construction, decides for all rows whether the check mark is shown.
 */
package com.dradetor.burro_cargo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.adapter.BurroBaseAdapter;
import com.dradetor.protobuf.OwnerResponse;

import java.util.List;

/**
 * Rows of the saved addresses (OwnerResponse.AddressItem). When the list is opened to pick an
 * address, every row shows a check mark.
 */
public final class AddressAdapter extends BurroBaseAdapter {

	private boolean showCheck;

	public AddressAdapter(Context context, List<?> items, boolean showCheck) {
		super(context, items);
		this.showCheck = showCheck;
	}

	@Override
	public final View createView(int type) {
		return inflater.inflate(R.layout.item_address, null);
	}

	@Override
	protected final BurroBaseAdapter.ViewHolder createHolder(View view, int type) {
		AddressHolder holder = new AddressHolder();
		holder.address = (TextView) view.findViewById(R.id.address);
		holder.checkmark = (ImageView) view.findViewById(R.id.checkmark);
		return holder;
	}

	@Override
	protected final View bindView(int position, View convertView, ViewHolder viewHolder) {
		AddressHolder holder = (AddressHolder) viewHolder;
		Object item = getItem(position);
		// A null item leaves the recycled row's earlier text and check mark unchanged.
		if (item != null) {
			// Items must be OwnerResponse.AddressItem; an item of any other type throws
			// ClassCastException here.
			holder.address.setText(((OwnerResponse.AddressItem) item).getAddress());
			holder.checkmark.setVisibility(showCheck ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}

	public final class AddressHolder extends BurroBaseAdapter.ViewHolder {
		public TextView address;
		public ImageView checkmark;
	}
}
