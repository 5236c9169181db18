/*
 * List adapter for phone contacts, where each item is a String array of name, phone and photo URI.
 * Each row is inflated from contacts_item, and a ContactHolder caches its four views for reuse.
 * bindView fills the texts, decodes the photo synchronously, and picks the checked or unchecked
 * mark from a caller-supplied SparseBooleanArray.
 */
package com.dradetor.burro_cargo.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burroframework.adapter.BurroBaseAdapter;
import com.dradetor.burroframework.utils.StreamUtils;

import java.io.InputStream;
import java.util.List;

public final class ContactsAdapter extends BurroBaseAdapter {

	/**
	 * Keyed by list position and supplied through setCheckedItems; while it is null, every row
	 * shows the unchecked mark.
	 */
	SparseBooleanArray checkedItems;
	ContentResolver contentResolver;

	public ContactsAdapter(Context ctx, List<?> items) {
		super(ctx, items);
		contentResolver = context.getContentResolver();
	}

	public final class ContactHolder extends BurroBaseAdapter.ViewHolder {
		public ImageView avatar;
		public TextView name;
		public TextView phone;
		public ImageView checkmark;
		public ContactHolder() {
		}
	}

	/**
	 * Returns null for an empty URI or on any exception, which leaves the avatar blank. The stream
	 * is closed in finally on every path, including after a successful decode.
	 */
	private Bitmap loadContactPhoto(String photoUri) {
		if (!TextUtils.isEmpty(photoUri)) {
			InputStream input = null;
			try {
				Uri uri = Uri.parse(photoUri);
				input = ContactsContract.Contacts
						.openContactPhotoInputStream(contentResolver, uri);
				Bitmap b = BitmapFactory.decodeStream(input);
				return b;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				StreamUtils.close(input);
			}
		}
		return null;
	}

	@Override
	public final View createView(int rowId) {
		return inflater.inflate(R.layout.contacts_item, null);
	}

	@Override
	protected final View bindView(int position, View convertView, ViewHolder viewHolder) {
		Object item = this.getItem(position);
		if (item != null) {
			// Items must be String arrays ordered as name, phone, photo URI; index 2 is read, so
			// shorter arrays throw.
			String contact[] = (String[]) item;
			ContactHolder holder = (ContactHolder) viewHolder;
			holder.avatar.setImageBitmap(loadContactPhoto(contact[2]));
			holder.name.setText(contact[0]);
			holder.phone.setText(contact[1]);
			if(checkedItems != null && checkedItems.get(position)) {
				holder.checkmark.setImageResource(R.drawable.ic_check_mark_checked);
			} else {
				holder.checkmark.setImageResource(R.drawable.ic_check_mark);
			}
		}
		// A null item leaves the row with whatever a recycled view last showed.
		return convertView;
	}

	@Override
	protected final ViewHolder createHolder(View convertView, int rowId) {
		ContactHolder holder = new ContactHolder();
		holder.avatar = ((ImageView) convertView.findViewById(R.id.avatar));
		holder.name = ((TextView) convertView.findViewById(R.id.name));
		holder.phone = ((TextView) convertView.findViewById(R.id.phone));
		holder.checkmark = ((ImageView) convertView.findViewById(R.id.checkmark));
		return holder;
	}

	public final void setCheckedItems(
			SparseBooleanArray checkedItems) {
		this.checkedItems = checkedItems;
	}

}
