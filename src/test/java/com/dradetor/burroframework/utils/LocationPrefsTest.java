package com.dradetor.burroframework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationPrefsTest {

	@Test
	public void storedPositionIsReadBackThroughTheSharedPrefs() {
		Context context = RuntimeEnvironment.getApplication();
		PrefsHelper prefs = PrefsHelper.getInstance(context);
		prefs.remove("latitude");
		assertFalse(LocationPrefs.hasLocation(context));

		prefs.setFloat("latitude", 30.5F);
		prefs.setFloat("longitude", 114.3F);
		prefs.setString("city", "Wuhan");
		assertTrue(LocationPrefs.hasLocation(context));
		assertEquals(114.3F, LocationPrefs.getLongitude(context), 0.001F);
		assertEquals("Wuhan", LocationPrefs.getCity(context));
	}
}
