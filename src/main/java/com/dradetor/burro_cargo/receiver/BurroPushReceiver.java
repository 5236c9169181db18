/*
 * Handles broadcasts from the push SDK, branching on the integer "action" extra. For pass-through
 * messages it acknowledges receipt to the push service and parses the payload as JSON. It then
 * reports the message type and order id, and for type 6 flags an order-status change through
 * shared preferences and an EventBus post. When the message has a title, it shows a notification
 * that opens MainActivity. For a client id it saves the id in AppPrefs and then registers push
 * information with the server. The third handled action is only logged.
 */
package com.dradetor.burro_cargo.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.dradetor.burro_cargo.BurroApplication;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.activity.MainActivity;
import com.dradetor.burro_cargo.constant.CargoRequests;
import com.dradetor.burro_cargo.util.AppPrefs;
import com.dradetor.burroframework.event.PushEvents;
import com.dradetor.burroframework.lifecycle.CommonResponseHandler;
import com.dradetor.burroframework.utils.BurroLog;
import com.igexin.sdk.PushManager;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class BurroPushReceiver extends BroadcastReceiver {
    /**
     * Static counter that gives each notification its own id within the process. It is
     * pre-incremented, so ids start at 1, and later messages add notifications rather than
     * replacing earlier ones.
     */
    private static int notificationCounter = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        BurroLog.debug("BurroPushReceiver", "onReceive() action=" + bundle.getInt("action"));

        switch (bundle.getInt("action")) {
            case 10001: {
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 给服务器推送回执
                BurroLog.debug("BurroPushReceiver", "taskID:" + taskid + messageid);
                // The acknowledgement is sent before the payload is read, so it goes out even when
                // the payload is missing or is not valid JSON.
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid,
                        messageid, 90001);
                BurroLog.debug("BurroPushReceiver", "第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    Context appContext = BurroApplication.getAppContext2();
                    JSONObject jsonObject = null;

                    try {
                        // Bytes are decoded with the platform default charset. A parse failure
                        // leaves jsonObject null, and the message is dropped without a
                        // notification.
                        String message = new String(payload);
                        jsonObject = new JSONObject(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (jsonObject != null) {

                        String title = jsonObject.optString("title");
                        String text = jsonObject.optString("desc");
                        String orderId = jsonObject.optString("orderId");
                        // optString and optInt return an empty string and 0 for absent keys, so a
                        // message without "type" is treated as type 0.
                        int type = jsonObject.optInt("type");
                        BurroApplication.getInstance2().reporter
                                .onAction(PushEvents.PUSH_MSG_RECEIVE, "receive", "{ \"msgType\":\""+type+"\"\n\"orderId\":\""+orderId+"\"}");
                        BurroLog.debug("BurroPushReceiver", "get message, msgType:" + type);

                        // Stays -1 unless the message is type 6, and is passed to MainActivity
                        // either way.
                        int status = -1;
                        if (type == 9 || type == 11 || type == 7) {
                            // nothing to update for these message types
                        } else if (type == 6) {
                            status = jsonObject.optInt("orderStatus");
                            AppPrefs.getInstance(appContext).put("orders_status_change", true);
                            EventBus.getDefault().post("order_status.change");
                        }

                        // A message without a title can still update the order status above, but
                        // shows no notification.
                        if (!TextUtils.isEmpty(title)) {
                            NotificationManager manager = (NotificationManager)appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                            Intent messageIntent = new Intent();
                            messageIntent.setClass(appContext, MainActivity.class);
                            messageIntent.putExtra("message_type", type);
                            if (!TextUtils.isEmpty(orderId)) {
                                messageIntent.putExtra("order_id", orderId);
                            }
                            messageIntent.putExtra("order_status", status);
                            // A data URI unique to the current millisecond makes each intent
                            // distinct. Because of this, FLAG_UPDATE_CURRENT with request code 0
                            // does not overwrite the extras held by an earlier notification's
                            // PendingIntent.
                            messageIntent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
                            PendingIntent mainIntent = PendingIntent.getActivity(appContext, 0, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                            NotificationCompat.Builder mCompatBuilder = new NotificationCompat.Builder(appContext);
                            mCompatBuilder.setSmallIcon(R.drawable.logo32)
                                    .setContentTitle(title)
                                    .setContentText(text);
                            mCompatBuilder.setTicker(text)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.ic_launcher));
                            mCompatBuilder.setAutoCancel(true);
                            mCompatBuilder.setContentIntent(mainIntent);
                            Notification notification = mCompatBuilder.build();
                            manager.notify(++notificationCounter, notification);

                        }

                    }
                }

                break;
            }
            case 10002: {
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                BurroLog.debug("BurroPushReceiver", "get cliend id,  cid===" + cid);
                // The id is stored before the registration request is built.
                AppPrefs.getInstance(context).putString("cid", cid);
                // 发送至服务端
                CargoRequests.registerPushInfo(context, new CommonResponseHandler(context, "postPushInfo"));
                break;
            }
            case 10006: {

                String appid = bundle.getString("appid");
                String taskid = bundle.getString("taskid");
                String actionid = bundle.getString("actionid");
                String result = bundle.getString("result");
                long timestamp = bundle.getLong("timestamp");

                BurroLog.debug("BurroPushReceiver", "appid = " + appid + "taskid = " + taskid + "actionid = " + actionid + "result = " + result + "timestamp = " + timestamp);

                break;
            }
            default:
                break;
        }
    }
}
