// Stand-in for the Baidu trace SDK's OnTrackListener.
package com.baidu.trace.api.track;

public interface OnTrackListener {
	void onHistoryTrackCallback(HistoryTrackResponse response);
}
