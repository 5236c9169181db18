/*
 * Drives the personal center and auth screens against a BackendHarness with a freshly registered
 * account. deviceStorage and cameraOutput make the camera request visible so its output Uri can be
 * checked. The remaining tests prepare profile or auth data through SettingController or the
 * screens themselves. They then poll with ScreenTestSupport.await until the asynchronous loads
 * show the expected text.
 */
package com.dradetor.burro_cargo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.ScreenTestSupport;
import com.dradetor.burro_cargo.controller.SettingController;
import com.dradetor.burroframework.utils.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A company auth under review against the backend stand-in, as the screens that read it show it:
 * the personal center claims no auth yet, the auth screen says 认证中. An avatar picked before the
 * personal center opens is uploaded once it does.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthStateScreensTest {

	private BackendHarness app;

	@Before
	public void setUp() throws Exception {
		// Singletons are reset before and after each test, so one test's state never reaches the
		// next.
		ScreenTestSupport.resetSingletons();
		app = new BackendHarness();
		// Each test starts with a fresh account logged into the harness.
		app.register("13912345678", "secret123");
	}

	@After
	public void tearDown() throws Exception {
		// Stops the harness so no test leaves it running.
		app.stop();
		ScreenTestSupport.resetSingletons();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Storage as on a device: mounted, the app's external files under the external storage; and
	 * FileProvider's roots read afresh (it keeps them per process, each test has new folders).
	 */
	private static void deviceStorage(Context context) {
		ShadowEnvironment.setExternalStorageDirectory(context.getExternalFilesDir(null).toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
		StorageUtils.init(context);
	}

	/** Picks 拍照 in the open source dialog; the file the camera is told to write. */
	private static Uri cameraOutput(Activity screen) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Pops the earliest intent started for a result, so this is the camera request only if
		// nothing else was started first.
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The Uri the camera app is asked to write to. Its scheme is what the two camera tests
		// check.
		return camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
	}

	@Test
	public void cameraForTheHeadPictureWritesThroughAContentUri() throws Exception {
		PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		deviceStorage(center);
		// Opening the picture flow for the head picture brings up the source dialog that
		// cameraOutput answers.
		center.processPicturePath("head");
		// A content Uri rather than a file one is required for the camera write.
		assertEquals("content", cameraOutput(center).getScheme());
	}

	@Test
	public void cameraForTheLicenceWritesThroughAContentUri() throws Exception {
		AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
		deviceStorage(auth);
		// The licence picture opens the same source dialog on the auth screen.
		auth.setPendingEvent("licence");
		assertEquals("content", cameraOutput(auth).getScheme());
	}

	@Test
	public void noCameraAppIsToldToTheUser() throws Exception {
		PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		deviceStorage(center);
		// With checkActivities on, Robolectric throws when no activity resolves an intent, so
		// starting the camera fails and the failure toast must show.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		center.processPicturePath("head");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(center.getString(R.string.tip_start_system_camera_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void personalCenterShowsACompanyPictureUnderReviewAsNoAuth() throws Exception {
		final List<String> done = new ArrayList<String>();
		SettingController profile = new SettingController(app.activity);
		// Records each listener call as "url code". Any call ends the wait below, whether or not
		// the upload succeeded.
		profile.addListener((url, code, args) -> done.add(url + " " + code));
		// Only the company name and the licence picture are sent; the other profile fields stay
		// null.
		profile.updateProfile(null, null, "星河物流", null, null, ScreenTestSupport.licence());
		ScreenTestSupport.await("upload", () -> !done.isEmpty());

		final PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		final Fragment me = center.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// back from the auth screen (request 5003) with a change: the profile is loaded again
		me.onActivityResult(5003, Activity.RESULT_OK, null);
		final View root = me.getView();
		// The profile loads asynchronously, so the test waits until the phone line has any text
		// before comparing it.
		ScreenTestSupport.await("profile", () -> text(root, R.id.user_phone).length() > 0);
		// The phone line shows the no-auth text rather than a number while the company auth is
		// under review.
		assertEquals(center.getString(R.string.no_auth), text(root, R.id.user_phone));
		assertEquals("星河物流", text(root, R.id.user_name));
	}

	@Test
	public void anAvatarPickedBeforeThePersonalCenterOpensIsUploaded() throws Exception {
		// what PersonalCenterActivity posts for a picked avatar, left for the fragment to take
		EventBus.getDefault().postSticky("picke_avator_picture" + ScreenTestSupport.licence());
		// Built only after the post, so the picked path can reach the screen only as a sticky
		// event.
		Robolectric.buildActivity(PersonalCenterActivity.class).setup();
		final SettingController profile = new SettingController(app.activity);
		final int[] polls = {0};
		ScreenTestSupport.await("the avatar", () -> {
			// Reloads the profile on the first poll and on every 50th after it (0, 50, 100 …)
			// rather than on each poll.
			if (polls[0]++ % 50 == 0) {
				profile.loadUserInfo(false);
			}
			// Done once the stored profile has a non-empty img, i.e. the avatar went up.
			return profile.userInfo != null && profile.userInfo.img != null && profile.userInfo.img.length() > 0;
		});
	}

	@Test
	public void submittedCompanyAuthShowsAsUnderReviewAndSoOnReopening() throws Exception {
		// The extra opens the auth screen on its company tab. The same intent is reused for the
		// reopening below.
		Intent intent = new Intent(app.activity, AuthActivity.class).putExtra("show_company_auth_tab", true);
		final AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
		final View tab = auth.findViewById(R.id.fragment_container_company);
		final String going = auth.getString(R.string.auth_going);
		ScreenTestSupport.await("info", () -> text(tab, R.id.auth_state_content).length() > 0);
		// Before anything is submitted, the company tab reports that no auth info was loaded.
		assertEquals(auth.getString(R.string.no_load_auth_info), text(tab, R.id.auth_state_content));

		((EditText) tab.findViewById(R.id.company_name)).setText("星河物流");
		tab.findViewById(R.id.business_license_pic_item).performClick();
		// Hands the picture in directly after the licence item was clicked, without going through
		// the camera or the gallery.
		auth.onPictureSelected(ScreenTestSupport.licence());
		// The upload is done when the success toast is the latest one.
		ScreenTestSupport.await("upload", () -> auth.getString(R.string.pic_upload_success).equals(ShadowToast.getTextOfLatestToast()));
		tab.findViewById(R.id.btn_submit).performClick();
		// After submitting, the state line changes to 认证中.
		ScreenTestSupport.await("submitted", () -> going.equals(text(tab, R.id.auth_state_content)));

		// A new screen with the same intent must read the under-review state back from the
		// harness.
		final AuthActivity reopened = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
		final View again = reopened.findViewById(R.id.fragment_container_company);
		ScreenTestSupport.await("reopened", () -> going.equals(text(again, R.id.auth_state_content)));
	}
}
