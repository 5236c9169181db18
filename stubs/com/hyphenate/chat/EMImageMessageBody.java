// Stand-in for the Hyphenate (Easemob) chat SDK's EMImageMessageBody: an image file.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
	private final File file;

	public EMImageMessageBody(File file) {
		this.file = file;
	}

	public String getLocalUrl() {
		return file.getAbsolutePath();
	}
}
