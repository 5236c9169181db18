// Stand-in for the iflytek speech SDK's SpeechSynthesizer. There is no speech engine here: a text
// to speak is not voiced, and its listener hears at once that speaking completed.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
	private final Map<String, String> parameters = new HashMap<String, String>();

	private SpeechSynthesizer() {
	}

	/** The synthesizer; listener hears, on the main thread, that it is ready. */
	public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
		SpeechSynthesizer synthesizer = new SpeechSynthesizer();
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(ErrorCode.SUCCESS);
				}
			});
		}
		return synthesizer;
	}

	/** Voice, speed, volume and so on; kept as given. */
	public boolean setParameter(String key, String value) {
		parameters.put(key, value);
		return true;
	}

	public int startSpeaking(String text, SynthesizerListener listener) {
		// Called before returning; the SDK calls these later, while speaking.
		if (listener != null) {
			listener.onSpeakBegin();
			listener.onCompleted(null);
		}
		return ErrorCode.SUCCESS;
	}
}
