package com.dradetor.burro_cargo.manager;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.config.AddressConstants;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.burroframework.listener.DataListener;
import com.dradetor.protobuf.OwnerRequest;
import com.dradetor.protobuf.OwnerResponse;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

/**
 * The owner's saved addresses from the owner API. The address list is the same list object for
 * the manager's life, so an adapter can hold it; after a load or a save the listeners hear the request
 * URL.
 */
public class AddressManager {
	private Context context;
	private final List<DataListener> listeners = new ArrayList<DataListener>();

	public final List<OwnerResponse.AddressItem> addresses = new ArrayList<OwnerResponse.AddressItem>();
	/**
	 * The picked address in addresses; -1 while none is picked.
	 */
	public int selectedIndex = -1;

	public AddressManager(Context context) {
		this.context = context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void addListener(DataListener listener) {
		// A listener added twice is kept once, so it hears each result once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(DataListener listener) {
		listeners.remove(listener);
	}

	public void loadAddresses() {
		final String url = AddressConstants.getUrl(AddressConstants.ADDRESS_LIST);
		HttpHelper.postProtobuf(context, url, null, new AddressListCallback(this, context, url));
	}

	/** Saves a new place: its address and the "province city" it lies in; the listeners hear the request URL. */
	public void addAddress(String city, String address) {
		// "Zhejiang Hangzhou" sends province Zhejiang and city Hangzhou. A single name goes as the
		// province with an empty city.
		String[] region = city.split(" ");
		OwnerRequest.AddressReq req = OwnerRequest.AddressReq.newBuilder().setAddress(address).setProvince(region[0])
				.setCity(region.length > 1 ? region[1] : "").build();
		final String url = AddressConstants.getUrl(AddressConstants.ADDRESS_ACTION);
		HttpHelper.postProtobuf(context, url, req.toByteArray(), new AddressActionCallback(this, context, url));
	}

	void notifyListeners(String url) {
		// Iterates a copy so a listener may add or remove listeners while being told.
		for (DataListener listener : new ArrayList<DataListener>(listeners)) {
			// The second argument is always 0.
			listener.onTaskResult(url, 0);
		}
	}

	/**
	 * Replaces the addresses with the reply's and tells the listeners; a reload drops the picked
	 * address.
	 */
	static final class AddressListCallback extends ProtoResponseHandler {
		private final AddressManager owner;
		private final String url;

		AddressListCallback(AddressManager owner, Context context, String url) {
			super(context, true);
			this.owner = owner;
			this.url = url;
		}

		@Override
		protected void onResponse(byte[] responseBody) {
			OwnerResponse.UserAddressRsp rsp = null;
			try {
				rsp = OwnerResponse.UserAddressRsp.parseFrom(responseBody);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
			// A reply that fails to parse shows the parse-error toast and leaves the list and
			// listeners untouched.
			if (rsp == null) {
				Toast.makeText(owner.context, R.string.parse_error, Toast.LENGTH_SHORT).show();
			} else if (checkResult(rsp.getResult())) {
				// Cleared and refilled in place, not replaced, because adapters hold this list
				// object.
				owner.addresses.clear();
				owner.addresses.addAll(rsp.getItemsList());
				// An index into the old list would point at another address after a reload.
				owner.selectedIndex = -1;
				owner.notifyListeners(url);
			}
		}
	}

	static final class AddressActionCallback extends ProtoResponseHandler {
		private final AddressManager owner;
		private final String url;

		AddressActionCallback(AddressManager owner, Context context, String url) {
			super(context, true);
			this.owner = owner;
			this.url = url;
		}

		@Override
		protected void onResponse(byte[] responseBody) {
			OwnerResponse.AddressRsp rsp = null;
			try {
				rsp = OwnerResponse.AddressRsp.parseFrom(responseBody);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
			if (rsp == null) {
				Toast.makeText(owner.context, R.string.parse_error, Toast.LENGTH_SHORT).show();
			} else if (checkResult(rsp.getResult())) {
				// A save only notifies, and the list is not reloaded here. A listener must call
				// loadAddresses to see the new place.
				owner.notifyListeners(url);
			}
		}
	}
}
