package com.dradetor.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the wallet and payment screens rest on: money shown with two decimals rounded half up
 * (PriceUtils), and the checks of a card's holder name, bank mobile and ID card number
 * (ValidationUtils, as the bank card, card payment and pay-password reset forms call them).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletInputRulesTest {

	@Test
	public void moneyIsShownWithTwoDecimalsRoundedHalfUp() {
		assertEquals("1.01", PriceUtils.format(1.005));
		assertEquals("-0.13", PriceUtils.format(-0.125));
		assertEquals("12000000.00", PriceUtils.format(1.2E7));
		assertEquals("0.00", PriceUtils.formatPrice(null));
	}

	@Test
	public void idCardNumberNeedsItsCheckCharacterOrTheOldFifteenDigits() {
		assertTrue(ValidationUtils.isIdCardNumber("11010519491231002X"));
		assertTrue(ValidationUtils.isIdCardNumber("11010519491231002x"));
		assertTrue(ValidationUtils.isIdCardNumber("110105491231002"));
		assertFalse(ValidationUtils.isIdCardNumber("110105194912310021"));
		assertFalse(ValidationUtils.isIdCardNumber("1101051949123100"));
		assertFalse(ValidationUtils.isIdCardNumber(""));
	}

	@Test
	public void cardholderNameAndBankMobileFollowTheAppsRules() {
		assertTrue(ValidationUtils.isValidName("张三"));
		assertFalse(ValidationUtils.isValidName("张"));
		assertFalse(ValidationUtils.isValidName("Zhang San"));
		assertTrue(ValidationUtils.isMobileNumber("138-0013 8000"));
		assertTrue(ValidationUtils.isMobileNumber("+8613800138000"));
		assertFalse(ValidationUtils.isMobileNumber("12800138000"));
		assertFalse(ValidationUtils.isMobileNumber(null));
	}
}
