/*
 * Feeds raw bodies to an anonymous ProtoResponseHandler subclass through onSuccess, then checks
 * what reached onResponse, what checkResult let through, and which toast or dialog Robolectric
 * recorded. onResponse adds every body it gets to received, parses it as a Common.Result and adds
 * the result to passed only when checkResult returns true, so the two lists separate delivered
 * from accepted. Bodies are plain protobuf bytes, or, when a session secret is stored in
 * PrefsHelper, the output of transform keyed with that secret; clearSecret removes the secret
 * after each test.
 */
package com.dradetor.burroframework.lifecycle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.dradetor.burroframework.BurroApplication2;
import com.dradetor.burroframework.R;
import com.dradetor.burroframework.utils.PrefsHelper;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.OwnerResponse;
import com.google.protobuf.InvalidProtocolBufferException;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * What ProtoResponseHandler does with a response body before and in checkResult: it decrypts the
 * body with the session secret (CryptUtils, native), and hands a failed result to the callback
 * that BurroApplication2 registered for its error code in CallbackRegistry, or else to a toast.
 * The handler reads the body as the app's handlers do: parse a Common.Result, checkResult it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BurroApplication2.class)
public class ProtoResponseHandlerTest {

	private Activity activity;
	/**
	 * Bodies onResponse was given, after the handler's decryption; a body the handler rejects
	 * earlier adds nothing here.
	 */
	private final List<byte[]> received = new ArrayList<byte[]>();
	/**
	 * Only results for which checkResult returned true.
	 */
	private final List<Common.Result> passed = new ArrayList<Common.Result>();
	private ProtoResponseHandler handler;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		handler = new ProtoResponseHandler(activity) {
			@Override
			protected void onResponse(byte[] data) {
				received.add(data);
				Common.Result result = null;
				// A body that fails to parse leaves result null, and that null is handed to
				// checkResult unchanged.
				try {
					result = Common.Result.parseFrom(data);
				} catch (InvalidProtocolBufferException e) {
				}
				if (checkResult(result)) {
					passed.add(result);
				}
			}

			// Left empty because these tests only drive onSuccess.
			@Override
			public void onFailure(int code, Header[] headers, byte[] body, Throwable e) {
			}
		};
		// Clears toasts from earlier tests, which would otherwise satisfy getTextOfLatestToast or
		// break the assertNull checks.
		ShadowToast.reset();
	}

	@After
	public void clearSecret() {
		// Without this, a secret stored by one test would still be set in the next, and that
		// test's plain bodies would be decrypted.
		PrefsHelper.getInstance(BurroApplication2.getAppContext()).remove("session_secret");
	}

	private static byte[] result(int code, String errorInfo) {
		// Only codeInt is set, plus errorInfo when it is given; a null leaves errorInfo unset, the
		// case where the generic message is expected.
		Common.Result.Builder result = Common.Result.newBuilder().setCodeInt(code);
		if (errorInfo != null) {
			result.setErrorInfo(errorInfo);
		}
		return result.build().toByteArray();
	}

	@Test
	public void bodyEncryptedWithTheSessionSecretIsDecrypted() {
		String secret = "13800138000";
		PrefsHelper.getInstance(BurroApplication2.getAppContext()).setString("session_secret", secret);
		byte[] plain = OwnerResponse.DriverSummaryRsp.newBuilder()
				.setResult(Common.Result.newBuilder().setCode(Common.Code.OK).setCodeInt(0))
				.setName("driver 42").setDriverId(42L).build().toByteArray();

		// transform only XORs in bytes that depend on the key and position, so a handler
		// decrypting with the same secret gives back plain exactly, checked byte for byte below.
		handler.onSuccess(transform(plain, secret.getBytes()));

		assertEquals(1, received.size());
		assertArrayEquals(plain, received.get(0));
		// The same bytes parsed as a Common.Result pass checkResult, so one entry is accepted.
		assertEquals(1, passed.size());
	}

	@Test
	public void emptyBodyIsAParseErrorAndReachesNoHandler() {
		PrefsHelper.getInstance(BurroApplication2.getAppContext()).setString("session_secret", "13800138000");

		// An empty body is rejected before onResponse, with the parse_error toast.
		handler.onSuccess(new byte[0]);

		assertTrue(received.isEmpty());
		assertEquals(activity.getString(R.string.parse_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forbiddenAccountCodesShareOneDialog() {
		Dialog previous = null;
		for (int code : new int[] {2005, 2020, 3003, 3004}) {
			handler.onSuccess(result(code, "from server"));

			Dialog dialog = ShadowDialog.getLatestDialog();
			// Each code opens a dialog other than the one dismissed in the previous round; on the
			// first round previous is null.
			assertNotSame("code " + code, previous, dialog);
			assertTrue(dialog.isShowing());
			assertEquals(activity.getString(R.string.tip_hint), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
			assertEquals(activity.getString(R.string.error_deal_userForbid),
					((TextView) dialog.findViewById(R.id.content)).getText().toString());
			// Dismissed so the next code has to show a dialog of its own for isShowing to hold.
			dialog.dismiss();
			previous = dialog;
		}
		// No code in this group falls back to a toast, not even with the server's errorInfo text.
		assertNull(ShadowToast.getLatestToast());
		assertTrue(passed.isEmpty());
	}

	@Test
	public void otherFailuresShowTheServerTextOrAGenericMessage() {
		handler.onSuccess(result(4001, "no such order"));
		assertEquals("no such order", ShadowToast.getTextOfLatestToast());

		handler.onSuccess(result(4001, null));
		assertEquals(activity.getString(R.string.service_unknow_fail), ShadowToast.getTextOfLatestToast());

		// Bytes that do not parse as a Common.Result give the parse_error toast.
		handler.onSuccess(new byte[] {(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff});
		assertEquals(activity.getString(R.string.parse_error), ShadowToast.getTextOfLatestToast());

		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(passed.isEmpty());
		// received is not empty because failed results still reach onResponse; checkResult is what
		// keeps them out of passed.
		assertFalse(received.isEmpty());
	}

	/** The server's side of the transform, as src/main/jni/dradetor.c gives it. */
	private static byte[] transform(byte[] in, byte[] key) {
		// Folds each key byte into a 32-bit state by XOR then multiply, with int overflow
		// wrapping; key must be non-empty, since key[i % key.length] divides by zero for a
		// non-empty input otherwise.
		int h = 0x811C9DC5;
		for (byte b : key) {
			h ^= (b & 0xff);
			h *= 0x01000193;
		}
		// A zero state would stay zero under the shift-XOR steps below, giving no mixing, so it is
		// replaced.
		if (h == 0) {
			h = 0x9E3779B9;
		}
		byte[] out = new byte[in.length];
		for (int i = 0; i < in.length; i++) {
			// The state advances before each byte, so even byte 0 uses a stepped state.
			h ^= h << 13;
			h ^= h >>> 17;
			h ^= h << 5;
			// Output byte is input XOR the state's top 8 bits XOR a cycling key byte; with an
			// 11-byte key, i = 12 uses key[1].
			out[i] = (byte) (in[i] ^ (h >>> 24) ^ key[i % key.length]);
		}
		return out;
	}
}
