/*
 * Decrypts bytes in native code from the library loaded when the class initializes. decrypt
 * encodes the key as UTF-8 and passes both arrays with their byte lengths, returning null if that
 * encoding fails.
 */
package com.dradetor.burroframework.utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;

public final class CryptUtils {
	
	static {
		// If the library cannot be loaded, class initialization throws UnsatisfiedLinkError, so
		// the first use of the class fails.
		System.loadLibrary("dradetor");
	}
	
	public static byte[] decrypt(Context context, byte[] content, String key) {
		byte[] decryptResult = null;
		try {
			byte[] bytes = key.getBytes("UTF-8");
			decryptResult = nativeDecrypt(context, content, content.length, bytes, bytes.length);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return decryptResult;
	}
	
	public static native byte[] nativeDecrypt(Context context, byte[] content, int contentLength, byte[] key, int keyLength);
	
}
