/*
 * Starts a WeChat payment. A caller opens this activity for a result, passing a prepay id and a
 * signature. onCreate copies them into a PayReq, adds a fresh nonce and a timestamp, and sends the
 * request through the WeChat API.
 */
package com.dradetor.burro_cargo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradetor.framework.activity.BaseActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.SecureRandom;

import net.sourceforge.simcpux.b;

/**
 * 微信支付
 */
public class WXPayActivity extends BaseActivity {

	final IWXAPI api;
	PayReq payReq;
	private String prepayId;
	private String sign;

	public WXPayActivity() {
		api = WXAPIFactory.createWXAPI(this, null);
	}

	private String createNonceStr() {
		String res = String.valueOf(new SecureRandom().nextLong());
		return b.a(res.getBytes());
	}

	/**
	 * The extra keys must match the ones onCreate reads. The caller gets the result back under
	 * requestCode.
	 */
	public static final void start(Activity activity, String prepayId,
			String sign, int requestCode) {
		Intent intent = new Intent(activity, WXPayActivity.class);
		intent.putExtra("prepay_id", prepayId);
		intent.putExtra("sign", sign);
		activity.startActivityForResult(intent, requestCode);
	}

	private long getTimeStamp() {
		// Whole seconds, not milliseconds: 12345 ms becomes 12.
		return System.currentTimeMillis() / 1000;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		payReq = new PayReq();
		prepayId = getIntent().getStringExtra("prepay_id");
		sign = getIntent().getStringExtra("sign");

		api.registerApp("");
		payReq.appId = "";
		payReq.partnerId = "";
		payReq.prepayId = prepayId;
		payReq.packageValue = "Sign=WXPay";
		// Each launch makes a new random nonce.
		payReq.nonceStr = createNonceStr();
		payReq.timeStamp = String.valueOf(getTimeStamp());
		payReq.sign = sign;
		api.registerApp("");
		api.sendReq(payReq);
	}
}
