// Stand-in for the Hyphenate (Easemob) chat SDK's VoiceRecorder. There is no microphone here: a
// recording makes no file, and stopping it reports 401 (recording not permitted) as the SDK does
// when the recorder cannot be used.
package com.hyphenate.util;

import android.content.Context;
import android.os.Handler;

public class VoiceRecorder {
	/** What stopRecoding returns when nothing could be recorded. */
	private static final int NOT_PERMITTED = 401;

	/** levelHandler would receive the microphone level while recording; there is none here. */
	public VoiceRecorder(Handler levelHandler) {
	}

	/** Starts a recording for a chat with toChatUsername; returns its file path, null here. */
	public String startRecording(String appKey, String toChatUsername, Context context) {
		return null;
	}

	public void discardRecording() {
	}

	/** Seconds recorded, or 401 when recording was not possible. */
	public int stopRecoding() {
		return NOT_PERMITTED;
	}

	/** The last recording's file; null, nothing is recorded here. */
	public String getVoiceFilePath() {
		return null;
	}

	public String getVoiceFileName(String uid) {
		return uid + System.currentTimeMillis() + ".amr";
	}
}
