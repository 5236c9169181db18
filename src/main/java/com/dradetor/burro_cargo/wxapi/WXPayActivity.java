/*
 * Turns the WeChat pay parameters passed in by start into an SDK PayReq and sends it to WeChat
 * through an IWXAPI registered under the app's WeChat id. It then finishes at once. Nothing here
 * calls setResult, so under standard Android behaviour the caller's onActivityResult sees
 * RESULT_CANCELED whatever the payment outcome.
 */
package com.dradetor.burro_cargo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.bean.WxPayRsp;
import com.dradetor.framework.constant.AppSignature;
import com.dradetor.framework.utils.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayActivity extends BaseActivity {
    /**
     * The "payInfo" key must match the one read in onCreate. The caller receives its result under
     * requestCode.
     */
    public static void start(Activity activity, WxPayRsp.WxPayInfo wxPayInfo, String orderId, int requestCode) {
        Intent intent = new Intent(activity, WXPayActivity.class);
        intent.putExtra("payInfo", wxPayInfo);
        intent.putExtra("orderId", orderId);
        activity.startActivityForResult(intent, requestCode);
    }


    PayReq payReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The API object is registered with the configured app id, while the request's own
            // appId comes from the server-supplied pay info.
            IWXAPI api = WXAPIFactory.createWXAPI(this, AppSignature.WX_APP_ID);
            api.registerApp(AppSignature.WX_APP_ID);
            WxPayRsp.WxPayInfo wxPayInfo = getIntent().getParcelableExtra("payInfo");
            // With no pay info the activity only logs and is not finished.
            if (wxPayInfo != null) {
                this.payReq = new PayReq();
                payReq.appId = wxPayInfo.appid;
                payReq.partnerId = wxPayInfo.partnerid;
                payReq.prepayId = wxPayInfo.prepayid;
                payReq.packageValue = wxPayInfo.weixinPackage;
                payReq.nonceStr = wxPayInfo.noncestr;
                payReq.timeStamp = wxPayInfo.timestamp;
                payReq.sign = wxPayInfo.sign;
                Logger.info("payInfo : appid = " + wxPayInfo.appid +" -------"+
                        "wxPayInfo.partnerid = "+wxPayInfo.partnerid);
                Logger.info("payInfo : wxPayInfo.prepayid = " + wxPayInfo.prepayid +" -------"+
                        "wxPayInfo.weixinPackage = "+wxPayInfo.weixinPackage);
                Logger.info("payInfo : wxPayInfo.noncestr = " + wxPayInfo.noncestr +" -------"+
                        "wxPayInfo.timestamp = "+wxPayInfo.timestamp);
                Logger.info("payInfo : wxPayInfo.sign = " + wxPayInfo.sign);
                // finish runs right after sendReq, so this activity never waits for the payment
                // outcome.
                api.sendReq(payReq);
                finish();
            }else{
                Logger.info("----------------- wxPayInfo 异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
