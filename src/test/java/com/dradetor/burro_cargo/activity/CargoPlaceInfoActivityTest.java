/*
 * Opens the place form with EXTRA_ROLE set to false and presses save twice: first with nothing
 * filled in, then with only the area text set. Each time it checks the toast shown and that the
 * screen stays open; the order of the two toasts shows the area is checked before the detailed
 * address.
 */
package com.dradetor.burro_cargo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The loading place's form (CargoPlaceInfoActivity, as its start builds it) names what is missing by the fields' hints. */
@RunWith(RobolectricTestRunner.class)
public class CargoPlaceInfoActivityTest {

	@Test
	public void savingAsksForTheAreaThenTheAddress() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CargoPlaceInfoActivity.class)
				.putExtra(CargoPlaceInfoActivity.EXTRA_ROLE, false);
		CargoPlaceInfoActivity place = Robolectric.buildActivity(CargoPlaceInfoActivity.class, intent).setup().get();
		place.findViewById(R.id.btn_save).performClick();
		assertEquals("请先选择所在地区", ShadowToast.getTextOfLatestToast());

		((TextView) place.findViewById(R.id.tv_areas)).setText("广东省 深圳市");
		place.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入装货详细地址", ShadowToast.getTextOfLatestToast());
		assertFalse(place.isFinishing());
	}
}
