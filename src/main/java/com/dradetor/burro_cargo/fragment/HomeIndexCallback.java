/*
 * Fetches the home index list for HomeFragment and queues its entries for the banner. The parsed
 * list is stored as indexInfoList, each entry is appended to homeIndexInfos, and showIndexBanner
 * is called. Network failures are swallowed, and a parse error only prints a stack trace.
 */
package com.dradetor.burro_cargo.fragment;

import android.content.Context;

import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.protobuf.OwnerResponse;
import com.google.protobuf.InvalidProtocolBufferException;

import org.apache.http.Header;

final class HomeIndexCallback extends ProtoResponseHandler {
	final HomeFragment fragment;

	HomeIndexCallback(HomeFragment fragment, Context context) {
		super(context, false);
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] rawData, Throwable error) {
		// do nothing
	}

	@Override
	public void onResponse(byte[] rawData) {
		OwnerResponse.Index index;
		try {
			index = OwnerResponse.Index.parseFrom(rawData);
			if (index != null) {
				this.fragment.indexInfoList = index.getIndexInfoListList();
				if (this.fragment.indexInfoList != null) {
					int size = this.fragment.indexInfoList.size();
					// Entries are appended, not replaced, so homeIndexInfos keeps anything still
					// queued from an earlier reply.
					for (int i = 0; i < size; ++i) {
						this.fragment.homeIndexInfos.add(this.fragment.indexInfoList.get(i));
					}
				}
				HomeFragment.showIndexBanner(this.fragment);
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}

}
