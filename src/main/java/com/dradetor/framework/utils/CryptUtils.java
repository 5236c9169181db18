/*
 * Hands a byte array and a string key to native routines from the "dradetor" library. The key is
 * first turned into UTF-8 bytes, and each array goes in together with its length.
 */
package com.dradetor.framework.utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;

/**
 * Thin Java wrapper over native decryption routines provided by the "dradetor" library loaded below.
 */
public final class CryptUtils {
    private static final String TAG = CryptUtils.class.getSimpleName();


    static {
        // Runs once, when the class is first initialized. The native methods below can only be
        // called after the library has loaded.
        System.loadLibrary("dradetor");
    }

    public static byte[] decrypt(Context context, byte[] src, final String key) {
        byte[] result = null;
        try {
            final byte[] keyBytes = key.getBytes("UTF-8");
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // expected to run. src must be non-null because its length is read here.
            result = nativeDecrypt(context, src, src.length, keyBytes, keyBytes.length);
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static byte[] decryptOrderId(Context context, byte[] src, final String key) {
        byte[] result = null;
        try {
            final byte[] keyBytes = key.getBytes("UTF-8");
            // Same key handling as decrypt, but the call goes to the order-id native routine
            // instead.
            result = nativeDecryptOrderId(context, src, src.length, keyBytes, keyBytes.length);
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }


    public native static byte[] nativeDecrypt(Context context, byte[] src, final int srcLen, final byte[] key,
                                              final int keyLen);

    public native static byte[] nativeDecryptOrderId(Context context, byte[] src, final int srcLen, final byte[] key,
                                                     final int keyLen);
}
