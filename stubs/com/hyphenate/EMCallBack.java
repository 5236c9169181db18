// Stand-in for the Hyphenate (Easemob) chat SDK's EMCallBack: the outcome of an operation.
package com.hyphenate;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
