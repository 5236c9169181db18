// Stand-in for the WeChat SDK's WXAPIFactory and the IWXAPI it makes. WeChat is not installed
// here: registering fails, a share is not sent (the callers check isWXAppInstalled and tell the
// user WeChat is missing), and a payment answers unpaid, cancelled by the user (ERR_USER_CANCEL).
// As WeChat does, the payment answer is delivered by starting the app's .wxapi.WXPayEntryActivity
// when the app declares one; its handleIntent passes the answer to the handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	private static final String EXTRA_ERR_CODE = "com.tencent.mm.sdk.openapi.errCode";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi(context);
	}

	private static final class StandInApi implements IWXAPI {
		private final Context context;

		StandInApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			int errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
			Intent answer = new Intent();
			answer.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
			if (context.getPackageManager().resolveActivity(answer, 0) != null) {
				answer.putExtra(EXTRA_ERR_CODE, errCode);
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(answer);
			}
			// True even without WeChat; the SDK's sendReq returns false when WeChat is not
			// installed.
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
			handler.onResp(resp);
			return true;
		}
	}
}
