/*
 * Parcelable creator that rebuilds ProgressedImageView.WheelSavedState objects from a Parcel and
 * allocates typed arrays of them when the platform restores saved state.
 */
package com.dradetor.burroframework.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates ProgressedImageView.WheelSavedState instances from a Parcel.
 */
final class WheelSavedStateCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel source) {
		return new ProgressedImageView.WheelSavedState(source);
	}

	@Override
	public final Object[] newArray(int size) {
		// Returns an array of the requested size whose slots are all null.
		return new ProgressedImageView.WheelSavedState[size];
	}
}
