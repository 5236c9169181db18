/*
 * Calls FormValidator's static checks with the Robolectric application context and reads
 * ShadowToast to tie each rejected input to the exact string resource shown. assertToast resets
 * the toast shadow after every match, so the closing assertNull in each test proves the passing
 * values showed no toast at all.
 */
package com.dradetor.burroframework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dradetor.burroframework.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The checks of the login, registration and password reset forms: each failed check returns false
 * and shows the message of the rule it broke; a passing value shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FormValidatorTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * Resetting after the match makes the next check compare against a new toast, not one left
	 * from the previous rejection.
	 */
	private void assertToast(int message) {
		assertEquals(context.getString(message), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
	}

	@Test
	public void phoneMustBeGivenAndAMobileNumber() {
		assertFalse(FormValidator.checkPhone(context, ""));
		assertToast(R.string.need_phone);
		// Eleven digits are not enough: both this number and the next, with other leading digits,
		// get wrong_phone rather than need_phone.
		assertFalse(FormValidator.checkPhone(context, "12345678901"));
		assertToast(R.string.wrong_phone);
		assertFalse(FormValidator.checkPhone(context, "15412345678"));
		assertToast(R.string.wrong_phone);

		// A country code, spaces and hyphens around a valid mobile number are expected to pass.
		assertTrue(FormValidator.checkPhone(context, "+86 138-0013-8000"));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void passwordMustBeGivenAndSixToTwentyLong() {
		assertFalse(FormValidator.checkPassword(context, ""));
		assertToast(R.string.input_pwd);
		assertFalse(FormValidator.checkPassword(context, "12345"));
		assertToast(R.string.pwd_len_error);
		// 21 characters fail while 20 pass below, and 5 fail while 6 pass, so both bounds of 6 to
		// 20 are inclusive.
		assertFalse(FormValidator.checkPassword(context, "123456789012345678901"));
		assertToast(R.string.pwd_len_error);

		assertTrue(FormValidator.checkPassword(context, "123456"));
		assertTrue(FormValidator.checkPassword(context, "12345678901234567890"));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void smsCodeMustBeGivenAndFourToTenLettersOrDigits() {
		assertFalse(FormValidator.checkSmsCode(context, ""));
		assertToast(R.string.need_smscode);
		assertFalse(FormValidator.checkSmsCode(context, "123"));
		assertToast(R.string.need_valid_smscode);
		assertFalse(FormValidator.checkSmsCode(context, "12345678901"));
		assertToast(R.string.need_valid_smscode);

		// Mixed-case letters with digits are accepted; 3 and 11 characters fail while 4 and 10
		// pass.
		assertTrue(FormValidator.checkSmsCode(context, "a1B2"));
		assertTrue(FormValidator.checkSmsCode(context, "1234567890"));
		assertNull(ShadowToast.getLatestToast());
	}
}
