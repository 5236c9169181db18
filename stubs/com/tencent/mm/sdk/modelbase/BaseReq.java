// Stand-in for the WeChat SDK's BaseReq: a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	/** The caller's id for this request, returned with its answer. */
	public String transaction;
}
