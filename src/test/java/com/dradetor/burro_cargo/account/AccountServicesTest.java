package com.dradetor.burro_cargo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.burro_cargo.BackendHarness.Events;
import com.dradetor.burro_cargo.BurroApplication;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.activity.LoginActivity;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burro_cargo.data.DatabaseManager;
import com.dradetor.burro_cargo.data.User;
import com.dradetor.burro_cargo.data.UserRepository;
import com.dradetor.burro_cargo.util.UserSession;
import com.dradetor.burroframework.utils.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The account services against the backend stand-in, under the manifest's BurroApplication:
 * registration and login (AccountPresenter, LoginService) store the session in the user table,
 * the preferences and HttpHelper's headers; the application restores it from the user table on
 * start; a refused login shows the server's reason; a password change and a logout take effect,
 * and after the logout the server's 2001 opens the login screen through the callback that
 * BurroApplication registers.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountServicesTest {

	private static final String PHONE = "13912345678";
	private static final String PASSWORD = "secret123";

	private BackendHarness app;
	/**
	 * Shared by every service that a test creates, so its count grows across calls within one
	 * test. Waits therefore compare against a count taken before each call.
	 */
	private final Events events = new Events();

	@Before
	public void setUp() throws Exception {
		app = new BackendHarness();
		// Cleared here so that latest-toast checks only see toasts from this test.
		ShadowToast.reset();
	}

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	private String sessionSecret() {
		return PrefsHelper.getInstance(app.activity).getString("session_secret", null);
	}

	private OwnerProfileManager fetchProfile() throws InterruptedException {
		final OwnerProfileManager profiles = new OwnerProfileManager(app.activity);
		profiles.addListener(events);
		// The wait ends on whichever outcome comes first: a new event, a toast, or a started
		// activity. After a logout the fetch fires no event and shows no toast but opens a screen,
		// so a wait on events alone would time out.
		int before = events.size();
		ShadowToast.reset();
		profiles.fetchProfile(false);
		BackendHarness.idleUntil(() -> events.size() > before || ShadowToast.getLatestToast() != null
				|| shadowOf(app.activity).peekNextStartedActivity() != null);
		return profiles;
	}

	@Test
	public void loginAfterRegistrationStoresTheSessionInTheUserTable() throws Exception {
		long userId = app.register(PHONE, PASSWORD);
		String registrationSecret = sessionSecret();

		LoginService login = new LoginService(app.activity);
		login.addListener(events);
		login.login(PHONE, PASSWORD);
		BackendHarness.idleUntil(() -> events.size() == 1);

		// A successful login fires LOGIN under the "account/android/2.0/" prefix with errNo 0.
		assertTrue(events.last(), events.last().endsWith("account/android/2.0/" + ApiPaths.LOGIN + " 0"));
		assertEquals(userId, UserSession.getUserId(app.activity));
		User user = UserRepository.findUser(userId);
		assertNotNull(user);
		assertEquals("Auth-Token", user.getName());
		assertEquals(sessionSecret(), user.getMobile());
		// Logging in replaces the secret that registration stored, in both the preference and the
		// user row.
		assertTrue(!registrationSecret.equals(user.getMobile()));
		// Exactly one row shows that the login updated the registration's row instead of adding a
		// second one.
		assertEquals(1, DatabaseManager.getInstance().getDaoSession().getUserDao().loadAll().size());
	}

	@Test
	public void restartedApplicationTakesTheSessionFromTheUserTable() throws Exception {
		app.register(PHONE, PASSWORD);
		// A new process: no headers, no singletons, and no secret but the one in the user table.
		PrefsHelper.getInstance(app.activity).remove("session_secret");
		BackendHarness.resetProcessState();
		((BurroApplication) RuntimeEnvironment.getApplication()).onCreate();

		OwnerProfileManager profiles = fetchProfile();

		assertNotNull(profiles.profile);
		assertEquals(PHONE, profiles.profile.getPhone());
	}

	@Test
	public void refusedLoginShowsTheServersReasonAndKeepsTheSession() throws Exception {
		long userId = app.register(PHONE, PASSWORD);
		String secret = sessionSecret();

		LoginService login = new LoginService(app.activity);
		login.addListener(events);
		login.login(PHONE, "wrong-password");
		// A refused login fires no event, so the wait is on the toast instead.
		BackendHarness.idleUntil(() -> ShadowToast.getLatestToast() != null);

		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// Empty because register used its own recorder and the refused login added nothing.
		assertTrue(events.fired.isEmpty());
		assertEquals(secret, sessionSecret());
		assertEquals(secret, UserRepository.findUser(userId).getMobile());
	}

	@Test
	public void changedPasswordKeepsTheAppSignedInWithTheNewSession() throws Exception {
		long userId = app.register(PHONE, PASSWORD);
		String oldSecret = sessionSecret();

		OwnerProfileManager profiles = new OwnerProfileManager(app.activity);
		profiles.addListener(events);
		profiles.changePassword(PASSWORD, "newsecret456");
		BackendHarness.idleUntil(() -> events.size() == 1);

		assertTrue(events.last(), events.last().endsWith(ApiPaths.UPDATE_PWD + " 0"));
		assertEquals(app.activity.getString(R.string.modify_pwd_success), ShadowToast.getTextOfLatestToast());
		assertTrue(!oldSecret.equals(sessionSecret()));
		assertEquals(sessionSecret(), UserRepository.findUser(userId).getMobile());
		// The server ended the old session: this call goes through only with the new one.
		assertEquals(PHONE, fetchProfile().profile.getPhone());
	}

	@Test
	public void afterLogoutTheLostLoginOpensTheLoginScreen() throws Exception {
		app.register(PHONE, PASSWORD);
		OwnerProfileManager profiles = new OwnerProfileManager(app.activity);
		profiles.addListener(events);
		// The single event this call fires is expected to be the logout path with errNo 0.
		profiles.fetchFollowSummary();
		BackendHarness.idleUntil(() -> events.size() == 1);

		assertTrue(events.last(), events.last().endsWith(ApiPaths.LOGOUT + " 0"));
		// A user id of 0 together with a null secret is the signed-out state.
		assertEquals(0, UserSession.getUserId(app.activity));
		assertNull(sessionSecret());

		OwnerProfileManager after = fetchProfile();

		Intent next = shadowOf(app.activity).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertNull(after.profile);
		assertNull(ShadowToast.getLatestToast());
		// Still one event: the refused profile fetch fired none and, by the check above, showed no
		// toast.
		assertEquals(1, events.size());
	}
}
