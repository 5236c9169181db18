// Stand-in for the WeChat pay sample's helper net.sourceforge.simcpux.b (kept under its obfuscated
// name): a(bytes) is the MD5 digest of bytes as lower-case hex.
package net.sourceforge.simcpux;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class b {

	public static String a(byte[] bytes) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte d : digest) {
				hex.append(Character.forDigit((d >> 4) & 0xF, 16)).append(Character.forDigit(d & 0xF, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
