/*
 * Exercises the weight dialog only through the form's weight field. open clicks the field and
 * takes the dialog last shown. enter picks a unit, types a value, confirms and idles the main
 * looper so the work posted by the confirm runs before any check. Each rejected entry is checked
 * twice: the toast text, and the field staying empty. ScreenTestSupport.resetSingletons runs on
 * both sides of every test.
 */
package com.dradetor.burro_cargo.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.ScreenTestSupport;
import com.dradetor.burro_cargo.activity.AddCargo2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The weight dialog of the cargo form (opened from AddCargo2Activity's weight field): an entry must
 * be given, lie between 0.5 and 3000 and have at most one decimal; a negative entry counts as its
 * size; the chosen unit (tons or cubic metres) follows the value into the form, and the dialog
 * reopens with it.
 */
@RunWith(RobolectricTestRunner.class)
public class WeightSizeDialogTest {

	private AddCargo2Activity cargo;
	private TextView weightView;

	@Before
	public void setUp() throws Exception {
		ScreenTestSupport.resetSingletons();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCargo2Activity.class);
		cargo = Robolectric.buildActivity(AddCargo2Activity.class, intent).setup().get();
		weightView = (TextView) cargo.findViewById(R.id.weight_and_size);
	}

	@After
	public void tearDown() throws Exception {
		ScreenTestSupport.resetSingletons();
	}

	private Dialog open() {
		weightView.performClick();
		// Takes whichever dialog Robolectric saw last, so open only works when the click really
		// shows the dialog.
		return ShadowDialog.getLatestDialog();
	}

	private void enter(int unit, String weight) {
		Dialog dialog = open();
		dialog.findViewById(unit).performClick();
		((EditText) dialog.findViewById(R.id.cargo_weight)).setText(weight);
		dialog.findViewById(R.id.btn_confirm).performClick();
		// Idling runs the toast and the form update that the confirm posts to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertRejected(String weight, int message) {
		ShadowToast.reset();
		enter(R.id.heavy_cargo, weight);
		// The entry itself is the assertion message, so a failure names the value that got
		// through.
		assertEquals(weight, cargo.getString(message), ShadowToast.getTextOfLatestToast());
		assertEquals(weight, "", weightView.getText().toString());
	}

	@Test
	public void entriesOutsideTheRulesAreRejected() {
		assertRejected("", R.string.tip_input_cargo_weight);
		assertRejected("3000.5", R.string.tip_input_too_big_weight);
		assertRejected("0.4", R.string.tip_input_too_small_weight);
		// "5." has a dot with no digit after it and gets its own tip, apart from "5.25" with two
		// decimals.
		assertRejected("5.", R.string.tip_input_wrong_weight);
		assertRejected("5.25", R.string.tip_input_one_dot_only_weight);
	}

	@Test
	public void anAcceptedWeightFillsTheFormWithItsUnitAndIsOfferedAgain() {
		ShadowToast.reset();
		// "-8" is accepted and shown as "8.0" followed by the tons suffix.
		enter(R.id.heavy_cargo, "-8");
		assertEquals("8.0吨", weightView.getText().toString());

		// 3000 is the upper bound and passes, where "3000.5" was rejected above.
		enter(R.id.light_cargo, "3000");
		assertEquals("3000.0方", weightView.getText().toString());
		assertEquals(0, ShadowToast.shownToastCount());

		// Reopening shows the last value, the light-cargo radio still checked and its unit label.
		Dialog again = open();
		assertEquals("3000.0", ((EditText) again.findViewById(R.id.cargo_weight)).getText().toString());
		assertTrue(((RadioButton) again.findViewById(R.id.light_cargo)).isChecked());
		assertEquals("方", ((TextView) again.findViewById(R.id.unit)).getText().toString());
	}
}
