/*
 * Drives the three profile services against a local backend run by BackendHarness, registering
 * PHONE before each test and stopping the harness after it. Each request goes through await, which
 * runs the call, idles until the shared Events listener has recorded one more event and returns
 * that event's text. The asserts expect that text to end with the API path, a space and a number.
 * Image arguments are small temporary .jpg files made by image. Each test then reads the stored
 * record back through the same service and checks its fields and that image URLs sit under the
 * server's images/ path.
 */
package com.dradetor.burro_cargo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.burro_cargo.BackendHarness.Events;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.protobuf.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The owner's profile, images and logistics company against the backend stand-in:
 * OwnerProfileManager, ImageUploader and LogisticsCompanyService send their forms (with image
 * files) and requests, and what they read back is what was stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileServicesTest {

	/**
	 * Every test in this class uses this one phone, and setUp registers it with the backend before
	 * the test body runs.
	 */
	private static final String PHONE = "13912345678";

	private BackendHarness app;
	/**
	 * One listener is shared by all calls within a test, so events pile up over the test and await
	 * compares counts instead of expecting an empty list.
	 */
	private final Events events = new Events();

	@Before
	public void setUp() throws Exception {
		app = new BackendHarness();
		app.register(PHONE, "secret123");
	}

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	/**
	 * Taking the size before the call means an event recorded by an earlier request cannot satisfy
	 * the wait; only a new one ends it.
	 */
	private String await(Runnable call) throws InterruptedException {
		final int before = events.size();
		call.run();
		BackendHarness.idleUntil(() -> events.size() > before);
		return events.last();
	}

	private static String image(String name) throws Exception {
		File file = File.createTempFile(name, ".jpg");
		// deleteOnExit removes the file when the test JVM ends, not when the test finishes, so
		// files from every test stay on disk until then.
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
		out.close();
		// The path string, not the File, is returned because the services under test take image
		// paths.
		return file.getPath();
	}

	@Test
	public void editedProfileWithItsPictureComesBack() throws Exception {
		OwnerProfileManager profiles = new OwnerProfileManager(app.activity);
		profiles.addListener(events);
		String avatar = image("avatar");

		// The avatar file goes with the text fields in one update; the toast checked next shows
		// the picture upload was reported to the user.
		assertTrue(await(() -> profiles.updateProfile("王五", "10001", "鹏程物流", avatar))
				.endsWith(ApiPaths.UPDATE_PROFILE + " 0"));
		assertEquals(app.activity.getString(R.string.avatar_pic_upload_success), ShadowToast.getTextOfLatestToast());

		// The read-back fills profiles.profile. The phone asserted below comes from the
		// registration in setUp, not from the update.
		assertTrue(await(() -> profiles.fetchProfile(false)).endsWith(ApiPaths.USER_PROFILE + " 0"));
		assertEquals("王五", profiles.profile.getName());
		assertEquals("10001", profiles.profile.getQq());
		assertEquals("鹏程物流", profiles.profile.getCompanyName());
		assertEquals(PHONE, profiles.profile.getPhone());
		// The message argument prints the actual URL if the prefix check fails.
		assertTrue(profiles.profile.getImg(), profiles.profile.getImg().startsWith(app.server.baseUrl() + "images/"));
	}

	@Test
	public void uploadedImageComesBackUnderItsIndexAndAFailedOneWithNone() throws Exception {
		ImageUploader uploader = new ImageUploader(app.activity);
		uploader.addListener(events);
		String picture = image("licence");

		assertEquals(ApiPaths.IMAGE_UPLOAD + " 0", await(() -> uploader.uploadImage(picture, 7)));
		// lastArgs holds the listener's arguments: the upload response first, then the index given
		// to uploadImage, so 7 must come back unchanged.
		Common.ImageUploadRsp uploaded = (Common.ImageUploadRsp) events.lastArgs[0];
		assertEquals(7, events.lastArgs[1]);
		// The URL is built from the server's base URL, then images/, then the stored name, e.g.
		// baseUrl + "images/" + imgName.
		assertEquals(app.server.baseUrl() + "images/" + uploaded.getImgName(), uploaded.getImgUrl());

		// No answer: the screens still hear of the index, to end its upload state.
		app.server.stop();
		// Clearing earlier toasts makes sure the network-failure toast checked below comes from
		// this second upload.
		ShadowToast.reset();
		// The event text is the same as for the successful upload; only the null response in
		// lastArgs tells the two apart.
		assertEquals(ApiPaths.IMAGE_UPLOAD + " 0", await(() -> uploader.uploadImage(picture, 8)));
		assertNull(events.lastArgs[0]);
		assertEquals(8, events.lastArgs[1]);
		assertEquals(app.activity.getString(R.string.network_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ownCompanyEditIsReadBackOnRefresh() throws Exception {
		LogisticsCompanyService companies = new LogisticsCompanyService(app.activity);
		companies.addListener(events);
		String logo = image("logo");

		// The fourth argument is null here, and the refreshed company below reports an empty
		// licence image.
		assertEquals(ApiPaths.COMPANY_INFO_UPDATE + " 0",
				await(() -> companies.updateCompanyInfo("星河物流", logo, "075512345678", null, "深圳到长沙整车")));
		// No uid: the signed-in owner's own company.
		assertEquals(ApiPaths.LOGISTICS_COMPANY_REFRESH + " 0", await(() -> companies.refreshLogisticsCompany(0L)));

		// These fields are read from logisticsCompany, which refreshLogisticsCompany filled from
		// the server's answer.
		assertEquals("星河物流", companies.logisticsCompany.getCompanyName());
		assertEquals("075512345678", companies.logisticsCompany.getPhone());
		assertEquals("深圳到长沙整车", companies.logisticsCompany.getBusinessDetail());
		assertTrue(companies.logisticsCompany.getCompanyLogo().startsWith(app.server.baseUrl() + "images/"));
		assertEquals("", companies.logisticsCompany.getLicenseImg());
	}
}
