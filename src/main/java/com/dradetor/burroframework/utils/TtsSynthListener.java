/*
 * Receives iFlytek synthesis callbacks for one TtsUtils instance and reads that instance's
 * callback field when synthesis completes. The buffer, event, begin, pause, resume and progress
 * hooks have empty bodies.
 */
package com.dradetor.burroframework.utils;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

final class TtsSynthListener implements SynthesizerListener {
	final TtsUtils ttsUtils;

	TtsSynthListener(TtsUtils ttsUtils) {
		this.ttsUtils = ttsUtils;
	}

	@Override
	public final void onBufferProgress(int percent, int begin, int end, String info) {
	}

	@Override
	public final void onCompleted(SpeechError error) {
		// A null error marks a successful finish, and a non-null SpeechError carries the failure.
		if (error == null) {
			TtsCallback callback = ttsUtils.callback;
		}  else if (error != null) {
			TtsCallback callback = ttsUtils.callback;
			error.getPlainDescription(true);
		}
	}

	@Override
	public final void onEvent(int eventType, int value1, int value2, Bundle extras) {
	}

	@Override
	public final void onSpeakBegin() {
	}

	@Override
	public final void onSpeakPaused() {
	}

	@Override
	public final void onSpeakProgress(int percent, int begin, int end) {
	}

	@Override
	public final void onSpeakResumed() {
	}
}
