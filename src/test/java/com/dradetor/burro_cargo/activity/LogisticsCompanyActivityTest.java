/*
 * Follows the company screen through three states and checks what add_special_line does in each.
 * Before anything is saved, the dialog says the company info is incomplete. After the name and
 * licence are saved, the dialog says the info is in review. Once real_company is visible, the
 * click opens SpecialLineActivity. Edits go through CompanyProfileActivity and
 * ModifyCompanyProfileActivity, each built from the intent the screen before it started. The
 * company screen reloads each time receiveResult hands it RESULT_OK under the profile intent.
 */
package com.dradetor.burro_cargo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.ScreenTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The owner's own logistics company (me tab, 物流公司入驻) against the backend stand-in: a special
 * line is added only once the company's name and licence are saved and its review has passed.
 */
@RunWith(RobolectricTestRunner.class)
public class LogisticsCompanyActivityTest {

	private BackendHarness app;

	@Before
	public void setUp() throws Exception {
		ScreenTestSupport.resetSingletons();
		app = new BackendHarness();
		app.register("13912345678", "secret123");
	}

	@After
	public void tearDown() throws Exception {
		app.stop();
		ScreenTestSupport.resetSingletons();
	}

	/**
	 * Reads the latest dialog, so the click must have shown one; with no dialog at all,
	 * getLatestDialog gives null and the lookup fails.
	 */
	private static String addSpecialLine(Activity company) {
		company.findViewById(R.id.add_special_line).performClick();
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString();
	}

	@Test
	public void specialLineIsAddedOnceTheSavedNameAndLicenceArePassed() throws Exception {
		// uid 0 is the same value ProfileServicesTest passes to refreshLogisticsCompany for the
		// owner's own company.
		Intent intent = new Intent(app.activity, LogisticsCompanyActivity.class).putExtra("start_from", 1).putExtra("uid", 0L);
		final LogisticsCompanyActivity company = Robolectric.buildActivity(LogisticsCompanyActivity.class, intent).setup().get();
		// The screen hides contact_times once it has loaded, and the test waits for that before
		// clicking.
		ScreenTestSupport.await("company", () -> company.findViewById(R.id.contact_times).getVisibility() == View.GONE);
		assertEquals(company.getString(R.string.tip_company_info_incomplete), addSpecialLine(company));

		company.findViewById(R.id.edit).performClick();
		Intent toProfile = shadowOf(company).getNextStartedActivityForResult().intent;
		CompanyProfileActivity profile = Robolectric.buildActivity(CompanyProfileActivity.class, toProfile).setup().get();
		profile.findViewById(R.id.company_item).performClick();
		final ModifyCompanyProfileActivity name = Robolectric.buildActivity(ModifyCompanyProfileActivity.class,
				shadowOf(profile).getNextStartedActivityForResult().intent).setup().get();
		((EditText) name.findViewById(R.id.property)).setText("星河物流");
		name.findViewById(R.id.btn_finish).performClick();
		// The name screen finishes after saving, which tells the test the name was stored.
		ScreenTestSupport.await("name", name::isFinishing);
		profile.findViewById(R.id.business_license_item).performClick();
		// After the licence item is tapped, onPictureSelected is called directly with a licence
		// file from ScreenTestSupport, and the upload toast marks that the upload is done.
		profile.onPictureSelected(ScreenTestSupport.licence());
		ScreenTestSupport.await("licence", () -> company.getString(R.string.company_pic_upload_success)
				.equals(ShadowToast.getTextOfLatestToast()));

		shadowOf(company).receiveResult(toProfile, Activity.RESULT_OK, null);
		// The reload is done once the company name field shows the saved name.
		ScreenTestSupport.await("reload", () -> "星河物流".equals(((TextView) company.findViewById(R.id.company)).getText().toString()));
		assertEquals(company.getString(R.string.tip_company_info_in_auth), addSpecialLine(company));

		// A second reload, with no edit in between, is waited on until real_company becomes
		// visible; only then does the click open SpecialLineActivity.
		shadowOf(company).receiveResult(toProfile, Activity.RESULT_OK, null);
		ScreenTestSupport.await("passed", () -> company.findViewById(R.id.real_company).getVisibility() == View.VISIBLE);
		company.findViewById(R.id.add_special_line).performClick();
		assertEquals(SpecialLineActivity.class.getName(),
				shadowOf(company).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
