// Stand-in for the iflytek speech SDK's InitListener: told when a synthesizer is ready.
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
