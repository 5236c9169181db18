package com.dradetor.burroframework.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows lower-case letters as capitals (an ID card's "x" as "X", an invite code in capitals); the
 * text itself keeps what was typed.
 */
public final class MaskTransformationMethod extends ReplacementTransformationMethod {
	/**
	 * Letters pair by index with UPPER, so both arrays keep the same length and order; only ASCII
	 * a to z change.
	 */
	private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
	private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	@Override
	protected final char[] getOriginal() {
		return LOWER;
	}

	@Override
	protected final char[] getReplacement() {
		return UPPER;
	}
}
