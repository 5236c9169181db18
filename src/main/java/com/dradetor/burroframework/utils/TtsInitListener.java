/*
 * Reports the iFlytek synthesizer init result through BurroLog: a debug line under the owning
 * TtsUtils tag, plus an error line under the default tag when the code is not ErrorCode.SUCCESS.
 */
package com.dradetor.burroframework.utils;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;

final class TtsInitListener implements InitListener {
	final TtsUtils ttsUtils;

	TtsInitListener(TtsUtils ttsUtils) {
		this.ttsUtils = ttsUtils;
	}

	@Override
	public final void onInit(int code) {
		BurroLog.debug(ttsUtils.tag, "InitListener init() code = " + code);
		if (code != ErrorCode.SUCCESS) {
			BurroLog.error("初始化失败,错误码："+code);
		}
	}
	
}
