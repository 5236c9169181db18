package com.dradetor.burro_cargo;

import android.support.v4.app.FragmentActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout of the app inflates: a view or fragment class it names that is not in the build fails it. */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		StringBuilder failed = new StringBuilder();
		// Each public field of R.layout is a layout id, so this covers every layout in the build.
		for (Field field : R.layout.class.getFields()) {
			try {
				// A null root inflates the layout without attaching it or applying its layout
				// parameters.
				activity.getLayoutInflater().inflate(field.getInt(null), null);
			} catch (RuntimeException e) {
				failed.append(field.getName()).append(": ").append(e).append('\n');
			}
		}
		if (failed.length() > 0) {
			throw new AssertionError(failed);
		}
	}
}
