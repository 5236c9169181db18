/*
 * Holds the iFlytek speech synthesis state: synthesizer, context, initialized flag, log tag and
 * optional callback. It also holds the init and synthesis listeners, each built with this instance
 * so they can read its tag and callback later.
 */
package com.dradetor.burroframework.utils;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

public final class TtsUtils {

	public SpeechSynthesizer synthesizer;
	public Context context;
	public static TtsUtils instance = null;

	public boolean initialized = false;
	
	public String tag = "TtsUtil";
	TtsCallback callback;
	public InitListener initListener = new TtsInitListener(this);
	
	private SynthesizerListener synthListener = new TtsSynthListener(this);

}
