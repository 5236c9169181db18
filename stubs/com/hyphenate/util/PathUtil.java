// Stand-in for the Hyphenate (Easemob) chat SDK's PathUtil: where chat files are kept (under the
// process's temporary directory).
package com.hyphenate.util;

import java.io.File;

public class PathUtil {
	private static PathUtil instance;

	private final File imagePath = new File(System.getProperty("java.io.tmpdir"), "hyphenate/image");

	public static synchronized PathUtil getInstance() {
		if (instance == null) {
			instance = new PathUtil();
		}
		return instance;
	}

	/** The folder for chat images; made when missing. */
	public File getImagePath() {
		if (!imagePath.exists()) {
			imagePath.mkdirs();
		}
		return imagePath;
	}
}
