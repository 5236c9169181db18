/*
 * Binds each CommonAddress to a row of item_common_address: name, a phone, an optional company,
 * the area line and the street address. Each row's edit button carries its address as a tag. The
 * adapter itself is the button's click listener, and it opens the edit screen from the activity
 * set through setActivity.
 */
package com.dradetor.burro_cargo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.activity.ModifyCommonAddressActivity;
import com.dradetor.burro_cargo.bean.CommonAddress;
import com.dradetor.burroframework.adapter.BurroBaseAdapter;

import java.util.List;

/**
 * Rows of the frequently used contact addresses. The edit button of a row opens
 * ModifyCommonAddressActivity for that address from the activity given in setActivity, which gets
 * the result under ModifyCommonAddressActivity.MODIFY_REQUEST_CODE.
 */
public final class CommonAddressAdapter extends BurroBaseAdapter implements View.OnClickListener {

	/**
	 * Stays null until setActivity is called; until then, taps on edit do nothing.
	 */
	private Activity activity;

	public CommonAddressAdapter(Context context, List<CommonAddress> addresses) {
		super(context, addresses);
	}

	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final View createView(int type) {
		return inflater.inflate(R.layout.item_common_address, null);
	}

	@Override
	protected final BurroBaseAdapter.ViewHolder createHolder(View view, int type) {
		AddressHolder holder = new AddressHolder();
		holder.name = (TextView) view.findViewById(R.id.tv_name);
		holder.phone = (TextView) view.findViewById(R.id.tv_phone);
		holder.company = (TextView) view.findViewById(R.id.tv_company_name);
		holder.area = (TextView) view.findViewById(R.id.tv_areas);
		holder.address = (TextView) view.findViewById(R.id.tv_address);
		holder.edit = view.findViewById(R.id.edit);
		// The listener is attached once per row view; bind only changes the tag, so a recycled
		// button always edits the address it currently shows.
		holder.edit.setOnClickListener(this);
		return holder;
	}

	@Override
	protected final View bindView(int position, View convertView, ViewHolder viewHolder) {
		AddressHolder holder = (AddressHolder) viewHolder;
		Object item = getItem(position);
		if (item != null) {
			CommonAddress address = (CommonAddress) item;
			holder.name.setText(address.name);
			// The mobile number is shown when there is one, the fixed-line phone otherwise.
			holder.phone.setText(!TextUtils.isEmpty(address.mobile) ? address.mobile : address.phone);
			holder.company.setText(address.companyName);
			holder.company.setVisibility(TextUtils.isEmpty(address.companyName) ? View.GONE : View.VISIBLE);
			// The area line joins only the non-empty parts, each followed by a space, and then
			// trims. For example, province "Zhejiang", an empty city and county "Xihu" give
			// "Zhejiang Xihu", and a province alone gives "Zhejiang".
			StringBuilder area = new StringBuilder();
			if (!TextUtils.isEmpty(address.provinceName)) {
				area.append(address.provinceName).append(" ");
			}
			if (!TextUtils.isEmpty(address.cityName)) {
				area.append(address.cityName).append(" ");
			}
			if (!TextUtils.isEmpty(address.countName)) {
				area.append(address.countName);
			}
			holder.area.setText(area.toString().trim());
			holder.address.setText(address.address);
			// A row bound with a null item keeps its previous tag.
			holder.edit.setTag(address);
		}
		return convertView;
	}

	@Override
	public final void onClick(View v) {
		// The tag is read back from the tapped button; if the tag or the activity is missing, the
		// tap is ignored.
		CommonAddress address = (CommonAddress) v.getTag();
		if (activity != null && address != null) {
			Intent intent = new Intent(activity, ModifyCommonAddressActivity.class);
			// CommonAddress goes in as an extra, so it must be Serializable or Parcelable for this
			// putExtra call to compile.
			intent.putExtra("commonAddress", address);
			activity.startActivityForResult(intent, ModifyCommonAddressActivity.MODIFY_REQUEST_CODE);
		}
	}

	public final class AddressHolder extends BurroBaseAdapter.ViewHolder {
		public TextView name;
		public TextView phone;
		public TextView company;
		public TextView area;
		public TextView address;
		public View edit;
	}
}
