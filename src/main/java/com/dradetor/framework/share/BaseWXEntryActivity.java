/*
 * Receives the result of a WeChat share, shows a toast for it and closes itself. onCreate picks
 * the app id by user role and passes the launching intent to the SDK, which calls back into
 * onResp. onResp maps the error code to a message and, when the stored share record is valid,
 * tracks a cargo or driver event with the record's type and id. The record is then cleared and the
 * activity finishes without a transition animation.
 */
package com.dradetor.framework.share;

import android.os.Bundle;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.stats.ShareEvents;
import com.dradetor.framework.utils.AppConfig;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * must declare a deferring activity named wxapi with given package name eg.
 * com.example.Main.wxapi.WXEntryActivity
 * 
 */
public class BaseWXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	private IWXAPI api;
	private String appId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the role is neither cargo nor driver, appId stays null.
		if (AppConfig.UserRole.Cargo == AppConfig.getUserRole()) {
			appId = "YOUR_CARGO_WECHAT_APP_ID";
		} else if (AppConfig.UserRole.Driver == AppConfig.getUserRole()) {
			appId = "YOUR_DRIVER_WECHAT_APP_ID";
		}
		api = WXAPIFactory.createWXAPI(this, appId);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq arg0) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		int resId;

		ShareRecord shareRecord = ShareUtils.getShareRecord(getApplicationContext());

		// Cancel maps to canceled; communication, send, unsupported and auth-denied errors, as
		// well as any unlisted code, map to failed; only ERR_OK maps to success.
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			resId = R.string.share_canceled;
			if (shareRecord.isValid()) {
				trackEvent(shareRecord.isCargo() ? ShareEvents.CargoShareText.canceled
						: ShareEvents.DriverShareText.canceled, null,
						ShareUtils.buildParams(shareRecord.shareType, shareRecord.shareId));
			}
			break;
		case BaseResp.ErrCode.ERR_COMM:
		case BaseResp.ErrCode.ERR_SENT_FAILED:
		case BaseResp.ErrCode.ERR_UNSUPPORT:
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			resId = R.string.share_failed;
			if (shareRecord.isValid()) {
				trackEvent(shareRecord.isCargo() ? ShareEvents.CargoShareText.failed
						: ShareEvents.DriverShareText.failed, null,
						ShareUtils.buildParams(shareRecord.shareType, shareRecord.shareId));
			}
			break;
		case BaseResp.ErrCode.ERR_OK:
			resId = R.string.share_success;
			if (shareRecord.isValid()) {
				trackEvent(shareRecord.isCargo() ? ShareEvents.CargoShareText.success
						: ShareEvents.DriverShareText.success, null,
						ShareUtils.buildParams(shareRecord.shareType, shareRecord.shareId));
			}
			break;
		default:
			resId = R.string.share_failed;
			if (shareRecord.isValid()) {
				trackEvent(shareRecord.isCargo() ? ShareEvents.CargoShareText.failed
						: ShareEvents.DriverShareText.failed, null,
						ShareUtils.buildParams(shareRecord.shareType, shareRecord.shareId));
			}
			break;
		}
		// Cleared after every result, so a later response cannot track the same share again.
		ShareUtils.clearShareRecord(getApplicationContext());
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();

		finish();
		// Called after finish so the activity closes with no exit animation.
		overridePendingTransition(0, 0);
	}
}
