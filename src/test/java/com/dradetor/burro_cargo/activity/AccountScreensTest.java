/*
 * Tests the account screens through Robolectric on a fresh BackendHarness, resetting the app's
 * singletons both before and after each test so no state carries over from another test. Screens
 * are driven through their views with type and click. Because requests are asynchronous, tests
 * wait with ScreenTestSupport.await on a visible sign: a stored SMS code, a toast, or the activity
 * finishing. Checks that expect nothing to be sent call settle and then read the toast. The
 * server's lastSmsCode serves three uses: it supplies the code to type, it shows a rejected form
 * never reached the server when it stays unchanged, and it shows the code was consumed when it
 * turns null.
 */
package com.dradetor.burro_cargo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dradetor.backend.BackendServer;
import com.dradetor.burro_cargo.BackendHarness;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.ScreenTestSupport;
import com.dradetor.burro_cargo.account.LoginService;
import com.dradetor.burro_cargo.constant.ApiPaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The account screens against the backend stand-in: registration reached from the login screen,
 * login, the forgotten-password reset; the input checks that keep a request from being sent; the
 * 60 s SMS resend countdown; the result a registration returns to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	private static final String PHONE = "13912345678";
	private BackendHarness harness;
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		// Reset comes before the harness is built so the harness starts against fresh singletons.
		// tearDown resets again once the harness has stopped.
		ScreenTestSupport.resetSingletons();
		harness = new BackendHarness();
		server = harness.server;
	}

	@After
	public void tearDown() throws Exception {
		harness.stop();
		ScreenTestSupport.resetSingletons();
	}

	/**
	 * Sets the field's text directly; the screens read it when a button is clicked.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * The server stores a code only once it has handled the SMS request, so a non-null code means
	 * the request's round trip is done.
	 */
	private void awaitCode(final String phone) throws Exception {
		ScreenTestSupport.await("SMS code", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.lastSmsCode(phone) != null;
			}
		});
	}

	/**
	 * Any toast ends the wait, including one left over from earlier. A test that needs the toast
	 * from its own click resets ShadowToast first, as aRefusedCodeRequestStartsNoCountdown does.
	 */
	private static void awaitToast() throws Exception {
		ScreenTestSupport.await("toast", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
	}

	/**
	 * Resource text is fetched from the application so toasts can be compared with the exact
	 * strings the screens use.
	 */
	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void registrationFromTheLoginScreenOpensCompleteInfoAndClosesLogin() throws Exception {
		// The login screen starts registration for a result; that is why the intent is taken from
		// getNextStartedActivityForResult and can later be used to send the result back.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.register_user);
		Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
		assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());

		// The register screen is built from the captured intent, so it runs as though the login
		// screen had launched it.
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
		type(register, R.id.register_phone, PHONE);
		click(register, R.id.btn_sms_verify);
		awaitCode(PHONE);
		final String code = server.lastSmsCode(PHONE);
		type(register, R.id.register_sms, code);
		type(register, R.id.register_pwd, "secret1");
		((CheckBox) register.findViewById(R.id.is_licence_cb)).setChecked(true);
		click(register, R.id.btn_register);
		ScreenTestSupport.await("registration", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return register.isFinishing();
			}
		});

		assertNull("the code is used up by the registration", server.lastSmsCode(PHONE));
		assertEquals(CompleteInfoActivity.class.getName(),
				shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		// RegisterActivity sets RESULT_OK. The next line replays that result into the login screen
		// under the same intent, and that result makes the login screen finish.
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

		shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, null);
		assertTrue("a registration closes the login screen", login.isFinishing());
	}

	@Test
	public void registrationIsNotSentWithoutTheLicenceOrWithAShortPassword() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// This number has eleven digits, like PHONE, yet gets wrong_phone, so the phone check
		// looks at more than the length.
		type(register, R.id.register_phone, "12345678901");
		click(register, R.id.btn_sms_verify);
		ScreenTestSupport.settle();
		assertEquals(string(R.string.wrong_phone), ShadowToast.getTextOfLatestToast());
		// No code is stored for the rejected number, which shows the SMS request was never sent.
		assertNull(server.lastSmsCode("12345678901"));

		type(register, R.id.register_phone, PHONE);
		click(register, R.id.btn_sms_verify);
		awaitCode(PHONE);
		String code = server.lastSmsCode(PHONE);
		type(register, R.id.register_sms, code);
		type(register, R.id.register_pwd, "secret1");
		// The box is still unticked here, so this click must stop at the licence check before
		// anything else.
		click(register, R.id.btn_register);
		ScreenTestSupport.settle();
		assertEquals(string(R.string.need_licence), ShadowToast.getTextOfLatestToast());

		((CheckBox) register.findViewById(R.id.is_licence_cb)).setChecked(true);
		// Five characters is refused with pwd_len_error, while the seven-character "secret1"
		// passes the same check.
		type(register, R.id.register_pwd, "12345");
		click(register, R.id.btn_register);
		ScreenTestSupport.settle();
		assertEquals(string(R.string.pwd_len_error), ShadowToast.getTextOfLatestToast());

		// The code is unchanged after both refused clicks, so neither registration attempt reached
		// the server.
		assertEquals("nothing reached the server: the code is still unused", code, server.lastSmsCode(PHONE));
		assertFalse(register.isFinishing());
	}

	@Test
	public void smsButtonCountsDownSixtySecondsThenOffersAResend() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		Button sms = (Button) register.findViewById(R.id.btn_sms_verify);
		type(register, R.id.register_phone, PHONE);
		click(register, R.id.btn_sms_verify);
		awaitCode(PHONE);
		// The countdown starts only after the code request succeeds, so the test waits for the
		// button to become disabled before reading its label.
		ScreenTestSupport.await("countdown", () -> !sms.isEnabled());

		assertEquals("60s", sms.getText().toString());
		// Idling 21 seconds moves the label from 60s to 39s (60 − 21), one step per second, and
		// the button stays disabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		assertEquals("39s", sms.getText().toString());
		assertFalse(sms.isEnabled());
		// Another 40 seconds makes 61 in total, past the 60 s countdown, so the button is enabled
		// again and shows the resend label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
		assertTrue(sms.isEnabled());
		assertEquals(string(R.string.resend_sms), sms.getText().toString());
	}

	@Test
	public void aRefusedCodeRequestStartsNoCountdown() throws Exception {
		// PHONE is registered before the screen opens, so the server refuses a registration code
		// for it.
		harness.register(PHONE, "secret1");
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		Button sms = (Button) register.findViewById(R.id.btn_sms_verify);
		// The starting label is kept to show that the refused request did not replace it with
		// countdown text.
		String label = sms.getText().toString();
		ShadowToast.reset();
		type(register, R.id.register_phone, PHONE);
		click(register, R.id.btn_sms_verify);
		awaitToast();
		// settle runs any main-thread work still queued after the toast, so a late countdown start
		// would show up in the asserts below.
		ScreenTestSupport.settle();

		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		assertTrue(sms.isEnabled());
		assertEquals(label, sms.getText().toString());
	}

	@Test
	public void loginWithTheRightPasswordOpensTheMainScreen() throws Exception {
		harness.register(PHONE, "secret1");
		// The "phone" extra fills the login phone field, as the assert below checks.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("phone", PHONE);
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		assertEquals(PHONE, ((EditText) login.findViewById(R.id.login_phone)).getText().toString());

		type(login, R.id.login_pwd, "wrong12");
		click(login, R.id.btn_login);
		awaitToast();
		ScreenTestSupport.settle();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// A wrong password leaves the login screen open.
		assertFalse(login.isFinishing());

		type(login, R.id.login_pwd, "secret1");
		click(login, R.id.btn_login);
		// With the right password the screen finishes and MainActivity is the next screen started.
		ScreenTestSupport.await("login", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertEquals(MainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginChecksPhoneAndPasswordBeforeSending() throws Exception {
		harness.register(PHONE, "secret1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ShadowToast.reset();
		// With the phone empty, the need_phone toast appears even though the password is valid.
		type(login, R.id.login_phone, "");
		type(login, R.id.login_pwd, "secret1");
		click(login, R.id.btn_login);
		ScreenTestSupport.settle();
		assertEquals(string(R.string.need_phone), ShadowToast.getTextOfLatestToast());

		type(login, R.id.login_phone, PHONE);
		// Four characters gets the same pwd_len_error as the five-character password on the
		// register screen.
		type(login, R.id.login_pwd, "secr");
		click(login, R.id.btn_login);
		ScreenTestSupport.settle();
		assertEquals(string(R.string.pwd_len_error), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// No next screen was started by either refused attempt.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void forgottenPasswordResetLetsTheNewPasswordIn() throws Exception {
		harness.register(PHONE, "secret1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_phone, PHONE);
		// The phone typed on the login screen travels with the intent; the reset screen's phone
		// field shows it.
		click(login, R.id.forget_pwd);
		Intent toForget = shadowOf(login).getNextStartedActivity();
		assertEquals(ForgetPwdActivity.class.getName(), toForget.getComponent().getClassName());

		final ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, toForget).setup().get();
		assertEquals(PHONE, ((EditText) forget.findViewById(R.id.register_phone)).getText().toString());
		// The code request uses the prefilled phone; nothing is typed into that field here.
		click(forget, R.id.btn_sms_verify);
		awaitCode(PHONE);
		String code = server.lastSmsCode(PHONE);

		// A two-digit code is refused with need_valid_smscode before anything is sent, as the
		// unchanged code on the next line shows.
		type(forget, R.id.register_sms, "12");
		type(forget, R.id.register_pwd, "newpass1");
		click(forget, R.id.btn_forget_pwd);
		ScreenTestSupport.settle();
		assertEquals(string(R.string.need_valid_smscode), ShadowToast.getTextOfLatestToast());
		assertEquals("not sent: the code is still unused", code, server.lastSmsCode(PHONE));

		type(forget, R.id.register_sms, code);
		click(forget, R.id.btn_forget_pwd);
		ScreenTestSupport.await("reset", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return forget.isFinishing();
			}
		});
		assertEquals(string(R.string.hint_reset_password_success), ShadowToast.getTextOfLatestToast());
		// A finished reset leads back to the login screen.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(forget).getNextStartedActivity().getComponent().getClassName());

		// The new password is checked through LoginService directly. A bare Activity is built only
		// to give the service a context, and the test waits until the listener records an
		// ApiPaths.LOGIN event.
		ScreenTestSupport.Events events = new ScreenTestSupport.Events();
		LoginService service = new LoginService(Robolectric.buildActivity(Activity.class).setup().get());
		service.addListener(events);
		service.login(PHONE, "newpass1");
		events.await(ApiPaths.LOGIN);
	}
}
