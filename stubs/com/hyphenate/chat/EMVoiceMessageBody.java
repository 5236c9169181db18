// Stand-in for the Hyphenate (Easemob) chat SDK's EMVoiceMessageBody: a voice file and its length
// in seconds.
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMMessageBody {
	final File file;
	final int length;

	public EMVoiceMessageBody(File file, int length) {
		this.file = file;
		this.length = length;
	}

	public String getLocalUrl() {
		return file.getAbsolutePath();
	}

	public int getLength() {
		return length;
	}
}
